package zion.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The push-side (FCM) message cache: message ids recorded per account and peer, kept in memory
 * for the process. NotificationHelper2 adds their counts to the unread total while FCM is in use.
 */
public final class CacheEntries {
    private static final Map<String, Map<String, Set<Long>>> entries = new LinkedHashMap<>();

    private CacheEntries() {
    }

    private static String key(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    /** Records a pushed message id for the peer; the same id counts once. */
    public static synchronized void push(String account, long messageId, String peer) {
        Map<String, Set<Long>> peers = entries.get(key(account));
        if (peers == null) {
            peers = new LinkedHashMap<>();
            entries.put(key(account), peers);
        }
        Set<Long> ids = peers.get(key(peer));
        if (ids == null) {
            ids = new LinkedHashSet<>();
            peers.put(key(peer), ids);
        }
        ids.add(messageId);
    }

    /** One summary per peer with pushed messages: the peer and how many are unread. */
    public static synchronized List<ChatPreview> listEntries(String account) {
        List<ChatPreview> result = new ArrayList<>();
        Map<String, Set<Long>> peers = entries.get(key(account));
        if (peers != null) {
            for (Map.Entry<String, Set<Long>> entry : peers.entrySet()) {
                result.add(new ChatPreview(entry.getKey(), "", 0L, false, entry.getValue().size(), false, false, false,
                        null, false, null, null, false, null, false, 0));
            }
        }
        return result;
    }

    /** Forgets the pushed messages of the peer. */
    public static synchronized void removeEntry(String account, String peer) {
        Map<String, Set<Long>> peers = entries.get(key(account));
        if (peers != null) {
            peers.remove(key(peer));
        }
    }

    /** The peer's chat was opened: its pushed messages count as read and are forgotten. */
    public static synchronized void markUsed(String account, String peer) {
        removeEntry(account, peer);
    }
}
