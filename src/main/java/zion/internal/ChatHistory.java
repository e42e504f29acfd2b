package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Static entry points to the chat store, keyed by account and peer. */
@SuppressWarnings("unchecked")
public final class ChatHistory {
    public static final int $stable = 0;
    public static final ChatHistory INSTANCE = new ChatHistory();

    public static void add(android.content.Context context, java.lang.String account,
            java.lang.String peer, zion.internal.ZionMessage item) {
        getStore(context).add(account, peer, item);
    }

    /** Appends a message unless one with the same id is already stored, then indexes it for search. */
    public static void saveItem(android.content.Context context, java.lang.String account,
            java.lang.String peer, zion.internal.ZionMessage item) {
        ChatStore store = getStore(context);
        Context appContext = store.context;
        String key = StringUtils.trim(peer).toString().toLowerCase(Locale.ROOT);
        ZionMessage message = ChatStore.withPeer(key, item);
        SharedPreferences prefs = store.prefs;
        String stored = prefs.getString(ChatStore.messagesKey(account, key), null);
        if (stored != null && !StringUtils.isBlank(stored)) {
            JSONArray array;
            try {
                array = new JSONArray(stored);
            } catch (Exception e) {
                array = new JSONArray();
            }
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.optJSONObject(i);
                long id = -1L;
                if (object != null) {
                    id = object.optLong("id", -1L);
                }
                if (id == message.getId()) {
                    return;
                }
            }
            array.put(ChatStore.toJson(message));
            prefs.edit().putString(ChatStore.messagesKey(account, key), array.toString()).commit();
            store.registerPeer(account, key);
            LocalSearchIndexer.insertMessageIndex(appContext, account, key, message);
            return;
        }
        JSONArray array = new JSONArray().put(ChatStore.toJson(message));
        prefs.edit().putString(ChatStore.messagesKey(account, key), array.toString()).commit();
        store.registerPeer(account, key);
        LocalSearchIndexer.insertMessageIndex(appContext, account, key, message);
    }

    /** Removes every chat of the account together with its search index. */
    public static void clear(android.content.Context context, java.lang.String account) {
        ChatStore store = getStore(context);
        SharedPreferences prefs = store.prefs;
        for (String peer : (Set<String>) store.getPeers(account)) {
            prefs.edit().remove(ChatStore.lastReadTimeKey(account, peer)).commit();
            prefs.edit().remove(ChatStore.messagesKey(account, peer)).commit();
        }
        prefs.edit().remove(ChatStore.peersKey(account)).commit();
        Context appContext = store.context;
        if (StringUtils.isBlank(account)) {
            return;
        }
        MessageSearchDatabase.Companion.getInstance(appContext).deleteByUserKey(account);
        SharedPreferences.Editor editor = EncryptedPrefsStore.getPrefs(appContext, "zion_settings_enc").edit();
        String normalized = StringUtils.trim(account).toString().toLowerCase(Locale.ROOT);
        editor.remove("zion_local_search_index_built_v1:".concat(normalized)).apply();
    }

    public static void delete(android.content.Context context, java.lang.String account,
            java.lang.String peer) {
        getStore(context).delete(account, peer);
    }

    public static void setLatest(android.content.Context context, java.lang.String account,
            java.lang.String peer, long id) {
        getStore(context).setLatest(account, id, peer);
    }

    /** Builds one preview per chat, with pin state, in display order. */
    public static java.util.List<zion.internal.ChatPreview> listSummaries(android.content.Context context,
            java.lang.String account) {
        ChatStore store = getStore(context);
        Context appContext = store.context;
        ArrayList<ChatPreview> previews = new ArrayList<>();
        for (String peer : (Iterable<String>) store.getPeers(account)) {
            ZionMessage latest = (ZionMessage) ListUtils.firstOrNull(store.getMessages(account, peer));
            ChatPreview preview;
            if (latest == null) {
                preview = null;
            } else {
                String text = MediaUtils.previewText(appContext, latest);
                long timestamp = latest.getAt();
                boolean outgoing = latest.isOutgoing();
                int unread = store.unreadCount(account, peer);
                // the last argument is the mask of parameters left at their defaults
                preview = new ChatPreview(peer, text, timestamp, outgoing, unread, false, false, false, null, false, null, null, null, 65504);
            }
            if (preview != null) {
                previews.add(preview);
            }
        }
        ArrayList<ChatPreview> withPins = new ArrayList<>(ListUtils.collectionSizeOrDefault(previews, 10));
        int size = previews.size();
        int i = 0;
        while (i < size) {
            ChatPreview preview = previews.get(i);
            i++;
            String peer = StringUtils.trim(preview.getPeer()).toString().toLowerCase(Locale.ROOT);
            boolean pinned = ChatPins.isPinned(appContext, account, peer);
            int pinIndex;
            if (pinned) {
                pinIndex = ChatPins.pinIndex(appContext, account, peer);
                if (pinIndex < 0) {
                    pinIndex = 0;
                }
            } else {
                pinIndex = 0;
            }
            withPins.add(ChatPreview.copy(preview, null, null, 0L, false, 0, null, pinned, pinIndex, 16383));
        }
        PreviewComparator order = new PreviewComparator(2);
        ComparatorWrapper first = new ComparatorWrapper(order, 0);
        return ListUtils.sortedWith(withPins, new ComparatorWrapper(first, 1));
    }

    public static java.util.List<zion.internal.ZionMessage> getItems(android.content.Context context,
            java.lang.String account, java.lang.String peer) {
        return getStore(context).getMessages(account, peer);
    }

    /** Records the newest incoming message id and the current time as read markers. */
    public static void markRead(android.content.Context context, java.lang.String account,
            java.lang.String peer) {
        ChatStore store = getStore(context);
        String key = StringUtils.trim(peer).toString().toLowerCase(Locale.ROOT);
        List<ZionMessage> messages = store.getMessages(account, key);
        ArrayList<ZionMessage> incoming = new ArrayList<>();
        for (ZionMessage message : messages) {
            if (!message.isOutgoing()) {
                incoming.add(message);
            }
        }
        Iterator<ZionMessage> iterator = incoming.iterator();
        Long maxId;
        if (!iterator.hasNext()) {
            maxId = null;
        } else {
            maxId = iterator.next().getId();
            while (iterator.hasNext()) {
                Long id = iterator.next().getId();
                if (maxId.compareTo(id) < 0) {
                    maxId = id;
                }
            }
        }
        long lastId = maxId != null ? maxId.longValue() : 0L;
        store.prefs.edit().putLong(ChatStore.lastReadIdKey(account, key), lastId).putLong(ChatStore.lastReadTimeKey(account, key), System.currentTimeMillis()).commit();
    }

    /** markRead on the store AppServices has already opened, for callers that hold no context. */
    public static void markUsed(java.lang.String account, java.lang.String peer) {
        ChatStore store = AppServices.chats;
        if (store == null) {
            CoroutineUtils.throwUninitialized("chats");
            throw null;
        }
        markRead(store.context, account, peer);
    }

    /** Drops expired messages of one peer, or of all peers when none is given; returns how many were dropped. */
    public static int pruneExpired(zion.internal.ChatHistory $this, android.content.Context context,
            java.lang.String account, java.lang.String peer, int mask) throws JSONException {
        if ((mask & 4) != 0) {
            peer = null;
        }
        long now = System.currentTimeMillis();
        ChatStore store = getStore(context);
        SharedPreferences prefs = store.prefs;
        Iterable peers;
        if (peer != null) {
            String key = StringUtils.trim(peer).toString().toLowerCase(Locale.ROOT);
            peers = CoroutineUtils.listOf(key);
        } else {
            peers = ListUtils.toList((Iterable) store.getPeers(account));
        }
        int removed = 0;
        for (String key : (Iterable<String>) peers) {
            String stored = prefs.getString(ChatStore.messagesKey(account, key), null);
            if (stored == null) {
                continue;
            }
            JSONArray array;
            try {
                array = new JSONArray(stored);
            } catch (Exception e) {
                continue;
            }
            JSONArray kept = new JSONArray();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (ChatStore.fromJson(jsonObject).isExpired(now)) {
                    removed++;
                } else {
                    kept.put(jsonObject);
                }
            }
            if (kept.length() != array.length()) {
                if (kept.length() == 0) {
                    prefs.edit().remove(ChatStore.messagesKey(account, key)).commit();
                    continue;
                }
                prefs.edit().putString(ChatStore.messagesKey(account, key), kept.toString()).commit();
            }
        }
        return removed;
    }

    public static void setItems(android.content.Context context, java.lang.String account,
            java.lang.String peer, java.util.List<zion.internal.ZionMessage> item) {
        getStore(context).setMessages(account, peer, item);
    }

    public static zion.internal.ChatStore getStore(android.content.Context context) {
        AppServices.INSTANCE.init(context);
        ChatStore store = AppServices.chats;
        if (store == null) {
            CoroutineUtils.throwUninitialized("chats");
            throw null;
        }
        return store;
    }

    /** Total unread messages across all chats of the account. */
    public static int countItems(android.content.Context context, java.lang.String account) {
        ChatStore store = getStore(context);
        int total = 0;
        for (String peer : (Set<String>) store.getPeers(account)) {
            total += store.unreadCount(account, peer);
        }
        return total;
    }

    public static int countForKey(android.content.Context context, java.lang.String account,
            java.lang.String peer) {
        return getStore(context).unreadCount(account, peer);
    }
}
