/*
 * Posts the app's chat, pairing and group-invite notifications and keeps the launcher badge in
 * step with the unread count. Incoming messages enter through notifyMessage, which records a
 * preview line in the shared inboxLines queue and then calls refreshNotifications. That method
 * counts unread items, cancels per-chat notifications of chats now read, posts one notification
 * per unread chat and finishes with the group summary under id 1001. Badge changes go through
 * updateBadgeCount, which pushes the count to ShortcutBadger and to several launcher providers and
 * broadcasts. The static state (inbox lines, last preview, last badge count and three uptime
 * stamps) is shared across threads, and each posting path calls ensureNotificationChannels first
 * so the message channel exists.
 */
package zion.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.bravirel.app.MainActivity;
import com.bravirel.app.R;
import com.bravirel.app.pairing.PairingRequest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class NotificationHelper2 {

    /**
     * Shared instance for the instance methods refreshAll, notifyMessage and notifyPairingRequest;
     * the class declares no instance fields, so all state lives in the static fields below.
     */
    public static final NotificationHelper2 INSTANCE;

    /**
     * Channel ids deleted on every ensureNotificationChannels call, so only zion_messages_v11 and
     * zion_service_v2 are left; zion_service_v2 is handled separately there.
     */
    public static final List legacyChannelIds;

    /**
     * Source of pairing notification ids. incrementAndGet makes the first id 9101 and gives each
     * later request a new one, which is also its PendingIntent request code, so pairing
     * notifications do not replace one another.
     */
    public static final AtomicInteger pairingNotificationId;
    /**
     * Newest-first preview lines for the summary's inbox style. notifyMessage caps it at five, and
     * every access synchronizes on the deque itself.
     */
    public static final ArrayDeque inboxLines;
    /**
     * Waveform timings for vibrateDevice: no delay, then 380 ms on, 180 off, 420 on, 160 off and
     * 380 on. The channel built in ensureNotificationChannels repeats the same numbers inline.
     */
    public static final long[] vibrationPattern;

    /**
     * Lowercased key of the last sender whose refresh posted chat notifications; written together
     * with lastPeerNotifyTime.
     */
    public static volatile String lastPeerName;
    /**
     * Preview of the newest message, shown as the summary's content text. clearInbox resets it to
     * empty when nothing is unread.
     */
    public static volatile String lastMessageText;
    /**
     * Guards the check-and-set of lastNotifyTime and lastBadgeCount, so two concurrent refreshes
     * cannot both pass the 500 ms throttle by reading stale values.
     */
    public static final Object lock;

    /**
     * Unread count of the last refresh that passed the throttle. It starts at -1, so the first
     * request-only refresh never matches and always runs.
     */
    public static volatile int lastBadgeCount;
    /**
     * Uptime (SystemClock.uptimeMillis) of the last refresh that passed the 500 ms throttle.
     */
    public static volatile long lastNotifyTime;
    /**
     * Uptime of the last refresh that carried a sender. Request-only refreshes within 2500 ms of
     * it post nothing.
     */
    public static volatile long lastPeerNotifyTime;
    /**
     * Uptime of the last alert. playAlert lets at most one alert through every 1200 ms.
     */
    public static volatile long lastAlertTime;

    static {
        NotificationHelper2 notificationHelper2 = new NotificationHelper2();
        INSTANCE = notificationHelper2;
        legacyChannelIds = CoroutineUtils.listOf(new String[]{
                "zion_messages",
                "zion_messages_v2",
                "zion_messages_v3",
                "zion_messages_v4",
                "zion_messages_v5",
                "zion_messages_v6",
                "zion_messages_v7",
                "zion_messages_v8",
                "zion_messages_v9",
                "zion_messages_v10",
                "zion_service_v1"
        });
        pairingNotificationId = new AtomicInteger(9100);
        // 8 is only an initial capacity; notifyMessage enforces the five-line cap.
        inboxLines = new ArrayDeque(8);
        vibrationPattern = new long[]{0, 380, 180, 420, 160, 380};
        lastPeerName = "";
        lock = new Object();
        lastBadgeCount = -1;
        lastMessageText = "";
    }

    /**
     * With AppConfig.enabled only the badge is refreshed. Otherwise the full rebuild runs with
     * mask 30 (2+4+8+16), which nulls all four optional arguments. That makes it a request-only
     * refresh, subject to the 500 ms and 2500 ms throttles.
     */
    public final void refreshAll(Context context) {
        if (AppConfig.enabled) {
            refreshBadge(context, null);
        } else {
            Context appContext = context.getApplicationContext();
            refreshNotifications(this, appContext, null, null, null, null, 30);
        }
    }

    /**
     * Entry point for an incoming message. The push switch in zion_identity_enc, which defaults to
     * true, gates everything. The chat key is resolveHint, or sender when resolveHint is null,
     * trimmed and lowercased. The mute check, the self check and refreshNotifications all use that
     * key, while sender stays the display name.
     */
    public final void notifyMessage(Context context, String sender, String content, String resolveHint) {
        Context appContext = context.getApplicationContext();
        if (!EncryptedPrefsStore.getPrefs(appContext, "zion_identity_enc").getBoolean("zion_push_enabled", true)) {
            return;
        }
        String pushKey = StringUtils.trim(resolveHint == null ? sender : resolveHint).toString().toLowerCase(Locale.ROOT);
        // A chat muted from its header posts nothing until its mute_until time; only the badge follows.
        if (isMuted(appContext, pushKey)) {
            refreshBadge(appContext, null);
            return;
        }
        Context appContext2 = context.getApplicationContext();
        Context appContext3 = appContext2.getApplicationContext();
        if (EncryptedPrefsStore.getPrefs(appContext3, "zion_identity_enc").getBoolean("zion_push_enabled", true)) {
            // A message whose key matches the local identity (see isFromSelf) posts nothing.
            if (!isFromSelf(appContext2, pushKey)) {
                // Previews over 80 characters become the first 77 plus an ellipsis, 78 in all. A
                // 100-character message gives 77 characters plus "…"; 80 or fewer pass unchanged.
                String preview = content.length() > 80 ? StringUtils.take(77, content).concat("\u2026") : content;
                ensureNotificationChannels(context);
                // The line is formatted from notification_inbox_line with sender and preview. The
                // dedupe below finds a sender's older line by the text "@sender:", so it only
                // matches when the formatted line contains that text.
                String line = appContext2.getString(R.string.notification_inbox_line, new Object[]{sender, preview});
                synchronized (inboxLines) {
                    // Keep only the newest line per sender, newest first, at most five lines.
                    ArrayList filtered = new ArrayList();
                    for (Object o : inboxLines) {
                        String l = (String) o;
                        if (!StringUtils.containsText(l, "@" + sender + ":", false)) {
                            filtered.add(o);
                        }
                    }
                    ArrayDeque rebuilt = inboxLines;
                    rebuilt.clear();
                    rebuilt.addAll(filtered);
                    // The new line goes to the front, so the deque stays newest first. With six
                    // distinct senders, the loop below drops the oldest line.
                    rebuilt.addFirst(line);
                    while (inboxLines.size() > 5) {
                        inboxLines.removeLast();
                    }
                }
                // Stored outside the inbox lock; refreshNotifications uses it as the summary's
                // content text.
                lastMessageText = preview;
                // Mask 2 nulls only sessionUnread, so the unread count is recomputed while key,
                // display name and preview are passed through. When pushKey is not blank, this is
                // a message refresh that bypasses both throttles and lets this chat alert.
                refreshNotifications(this, appContext2, null, pushKey, sender, preview, 2);
                return;
            }
            // Own message: only the badge is refreshed.
            StringUtils.take(8, pushKey);
        }
        refreshBadge(appContext2, null);
    }

    /** Whether the chat's notifications are muted (ChatViewModel.updateNotifications wrote a mute_until time still ahead). */
    public static boolean isMuted(Context context, String chatId) {
        // A missing entry reads as 0, which is always in the past, so a chat that was never muted
        // is not muted. The key is the lowercased chat id.
        return EncryptedPrefsStore.getPrefs(context.getApplicationContext(), "zion_settings_enc").getLong("mute_until:" + chatId, 0L) > System.currentTimeMillis();
    }

    /**
     * Posts an alerting notification for an incoming pairing request, then plays the in-app alert
     * and refreshes through refreshAll. The alert and the refresh also run when posting is not
     * allowed or fails, so the request is still signalled by sound or vibration.
     */
    public final void notifyPairingRequest(Context context, PairingRequest request) {
        Context appContext = context.getApplicationContext();
        if (!EncryptedPrefsStore.getPrefs(appContext, "zion_identity_enc").getBoolean("zion_push_enabled", true)) {
            return;
        }
        ensureNotificationChannels(context);
        Context appContext2 = context.getApplicationContext();
        int notifId = pairingNotificationId.incrementAndGet();
        // The trimmed, lowercased nickname is passed to MainActivity as the zion_peer extra. A
        // blank nickname adds no extra.
        String nickname = StringUtils.trim(request.getNickname()).toString().toLowerCase(Locale.ROOT);
        Intent openIntent = new Intent(appContext2, MainActivity.class);
        openIntent.setFlags(335544320);
        if (!StringUtils.isBlank(nickname)) {
            openIntent.putExtra("zion_peer", nickname);
        }
        // notifId doubles as the request code, so each pairing intent is distinct and is not
        // overwritten by the next request's intent.
        PendingIntent pending = PendingIntent.getActivity(appContext2, notifId, openIntent, 201326592);
        String body = context.getString(R.string.pairing_incoming_body, request.getNickname());

        // Posted on the zion_messages_v11 channel, which ensureNotificationChannels created above.
        NotificationBuilder builder = new NotificationBuilder(appContext2, "zion_messages_v11");
        builder.notification.icon = R.drawable.ic_stat_notify;
        builder.contentTitle = NotificationBuilder.styled(context.getString(R.string.pairing_incoming_title));
        builder.contentText = NotificationBuilder.styled(body);
        NotificationStyle style = new NotificationStyle(0);
        style.content = NotificationBuilder.styled(body);
        builder.setStyle(style);
        // Priority 1 here, against 2 for group invites and for the chat that just sent a message.
        builder.priority = 1;
        builder.category = "social";
        builder.visibility = 1;
        builder.setFlag(16, true);
        builder.contentIntent = pending;

        if (canPostNotifications(appContext2)) {
            // SecurityException and any other failure are swallowed, and nothing is retried.
            try {
                new NotificationPoster(appContext2).post(notifId, builder.build());
            } catch (SecurityException e) {
            } catch (Throwable th) {
            }
        }
        playAlert(appContext2);
        refreshAll(appContext2);
    }

    /**
     * Posts one notification per group invite. Invites are rate-limited per group by a timestamp
     * stored in zion_chats_enc under the lowercased group id.
     */
    public static void notifyGroupInvite(Context context, String groupId) {
        Context appContext = context.getApplicationContext();
        if (!EncryptedPrefsStore.getPrefs(appContext, "zion_identity_enc").getBoolean("zion_push_enabled", true)) {
            return;
        }
        String groupKey = StringUtils.trim(groupId).toString().toLowerCase(Locale.ROOT);
        if (StringUtils.isBlank(groupKey)) {
            return;
        }
        long now = System.currentTimeMillis();
        SharedPreferences prefs = PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_chats_enc");
        // At most one invite notification per group every 45 seconds.
        if (now - prefs.getLong(groupKey, 0L) < 45000) {
            return;
        }
        // The stamp is written synchronously with commit before posting. An invite at t=0 posts,
        // one at t=30 s is dropped, and one at t=50 s posts again. A failed post still counts,
        // because the stamp is already saved.
        prefs.edit().putLong(groupKey, now).commit();
        ensureNotificationChannels(context);
        Context appContext2 = context.getApplicationContext();
        // The throttle key is lowercased, but rawId keeps its case. So "Team" and "team" share one
        // throttle window yet hash to different notification ids.
        String rawId = StringUtils.trim(groupId).toString();
        // Ids here fall in 40000..72767, because the low 15 bits of the hash are added to 40000,
        // above the per-chat range 2100..8099. The same id is used as the PendingIntent request
        // code, so each group gets its own intent.
        int notifyId = 40000 + (rawId.hashCode() & 32767);
        Intent launchIntent = new Intent(appContext2, MainActivity.class);
        launchIntent.setFlags(335544320);
        if (!StringUtils.isBlank(rawId)) {
            launchIntent.putExtra("zion_group_invite", rawId);
        }
        PendingIntent pending = PendingIntent.getActivity(appContext2, notifyId, launchIntent, 201326592);

        String title = context.getString(R.string.notification_group_invite_title);
        String body = context.getString(R.string.notification_group_invite_wake_body);
        NotificationBuilder builder = new NotificationBuilder(appContext2, "zion_messages_v11");
        builder.notification.icon = R.drawable.ic_stat_notify;
        builder.contentTitle = NotificationBuilder.styled(title);
        builder.contentText = NotificationBuilder.styled(body);
        NotificationStyle style = new NotificationStyle(0);
        style.content = NotificationBuilder.styled(body);
        builder.setStyle(style);
        builder.priority = 2;
        builder.category = "social";
        builder.visibility = 1;
        builder.setFlag(16, true);
        builder.contentIntent = pending;
        builder.setDefaults(3);

        if (canPostNotifications(appContext2)) {
            try {
                new NotificationPoster(appContext2).post(notifyId, builder.build());
            } catch (SecurityException e) {
            } catch (Throwable th) {
            }
        }
        // Unlike notifyPairingRequest, no refresh follows, so the badge is left as it is.
        playAlert(appContext2);
    }

    /**
     * Updates only the launcher badge. Without a local identity the badge goes to 0 and the inbox
     * is kept. Otherwise the count comes from getUnreadCount, where a non-null sessionUnread wins
     * over stored counts.
     */
    public static void refreshBadge(Context context, Integer sessionUnread) {
        Context appContext = context.getApplicationContext();
        String uid = resolveLocalIdentity(appContext);
        if (uid == null) {
            updateBadgeCount(appContext, 0);
        } else {
            int unread = getUnreadCount(appContext, uid, sessionUnread);
            // With everything read, the summary's inbox lines and last preview go as well.
            if (unread <= 0) {
                clearInbox();
            }
            updateBadgeCount(appContext, unread);
        }
    }

    /** Forgets the summary's inbox lines and last preview. */
    private static void clearInbox() {
        synchronized (inboxLines) {
            inboxLines.clear();
        }
        lastMessageText = "";
    }

    /**
     * Removes one peer's chat notification. The key comes from PrefUtil.resolveUserKey, with
     * senderId as both hint and id. notificationIdFor then maps it to the id refreshNotifications
     * posts under, provided both see the same key. Nothing happens when the key is blank or
     * posting is not allowed.
     */
    public static void cancelConversationNotification(Context context, String senderId) {
        String nameHint = senderId;
        String pushKey = PrefUtil.resolveUserKey(context, nameHint, senderId).toLowerCase(Locale.ROOT);
        if (StringUtils.isBlank(pushKey)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (!canPostNotifications(appContext)) {
            return;
        }
        try {
            NotificationPoster poster = new NotificationPoster(appContext);
            int notifId = notificationIdFor(pushKey);
            poster.manager.cancel((String) null, notifId);
        } catch (Throwable th) {
        }
    }

    /**
     * Rebuilds the whole notification set from stored unread counts. refreshAll passes 30, which
     * nulls all four optional arguments; notifyMessage passes 2, which keeps the three message
     * fields. A call whose lastSenderId is null or blank is request-only: it is throttled, and all
     * its chat notifications post without alerting. The first argument is not read.
     */
    public static void refreshNotifications(NotificationHelper2 notificationHelper2, Context context, Integer sessionUnread, String lastSenderId, String peerName, String preview, int i) {

        // Bits 2, 4, 8 and 16 of i select null for the optional arguments.
        Integer localOverride = (i & 2) != 0 ? null : sessionUnread;
        lastSenderId = (i & 4) != 0 ? null : lastSenderId;
        peerName = (i & 8) != 0 ? null : peerName;
        preview = (i & 16) != 0 ? null : preview;

        // Without a local identity the badge drops to 0 and no notification is touched.
        String uid = resolveLocalIdentity(context);
        if (uid == null) {
            updateBadgeCount(context, 0);
            return;
        }

        int unreadCount = getUnreadCount(context, uid, localOverride);

        String resolvedName;
        String resolvedPreview;

        boolean isRequestOnly = lastSenderId == null || StringUtils.isBlank(StringUtils.trim(lastSenderId).toString());

        long now = SystemClock.uptimeMillis();
        synchronized (lock) {
            // Skip repeated refreshes without a new message when the count did not change.
            if (isRequestOnly && now - lastNotifyTime < 500L && unreadCount == lastBadgeCount) {
                updateBadgeCount(context, unreadCount);
                return;
            }
            // Only passing refreshes update the stamp and the count. With count 3, a request-only
            // call passes at 0 ms, calls at 200 and 400 ms are skipped, and a call at 600 ms
            // passes again.
            lastNotifyTime = now;
            lastBadgeCount = unreadCount;
        }

        StringUtils.take(8, uid);
        canPostNotifications(context);

        // The badge is updated before any of the early returns below, so it stays current even
        // when no notification changes.
        updateBadgeCount(context, unreadCount);

        // With AppConfig.enabled, a request-only refresh stops at the badge.
        if (AppConfig.enabled && isRequestOnly) {
            return;
        }

        // A request-only refresh within 2500 ms of a message refresh posts nothing, leaving the
        // notifications just posted for that message as they are.
        if (isRequestOnly && now - lastPeerNotifyTime < 2500L) {
            StringUtils.take(8, lastPeerName);
            return;
        }

        // When posting is not allowed, a message still plays the in-app alert, and a request-only
        // call stops here.
        if (!canPostNotifications(context)) {
            if (isRequestOnly) {
                return;
            }
            playAlert(context);
            return;
        }

        ensureNotificationChannels(context);

        boolean hasFcm;
        // The cached FCM counts are included when Play services report availability (result 0) and
        // use_fcm is on. On first check, use_fcm is stored as true. This mirrors the same test in
        // getUnreadCount.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            SharedPreferences prefs = context.getSharedPreferences("zion_push_prefs", 0);
            if (!prefs.contains("use_fcm")) {
                ComposeStrings.putBoolean(prefs, "use_fcm", true);
                hasFcm = true;
            } else {
                hasFcm = prefs.getBoolean("use_fcm", true);
            }
        } else {
            hasFcm = false;
        }
        // fcmUnreadTotal only feeds the all-read test below; the summary title uses unreadCount.
        int fcmUnreadTotal = 0;
        if (hasFcm) {
            Iterator iterator = CacheEntries.listEntries(uid).iterator();
            fcmUnreadTotal = 0;
            while (iterator.hasNext()) {
                fcmUnreadTotal += ((ChatPreview) iterator.next()).getUnreadCount();
            }
        }

        // When nothing is unread, the summary (1001) and every known conversation notification are
        // removed, and nothing is posted, unless this is the settings' test notification.
        if (unreadCount <= 0 && fcmUnreadTotal <= 0 && !context.getString(R.string.notification_test_sender).equalsIgnoreCase(lastSenderId)) {
            NotificationPoster poster = new NotificationPoster(context);
            poster.manager.cancel((String) null, 1001);
            clearInbox();
            for (ChatPreview summary : (List<ChatPreview>) ChatHistory.listSummaries(context, uid)) {
                NotificationPoster per = new NotificationPoster(context);
                int notifId = notificationIdFor(summary.getPeer());
                per.manager.cancel((String) null, notifId);
            }
            return;
        }

        // If lastSenderId equals the notification_test_sender string, ignoring case, posting goes
        // on even with nothing unread. unreadSorted may then be empty, so only the summary is
        // posted, with a count of 0.
        Iterable summaries = (Iterable) ChatHistory.listSummaries(context, uid);
        // Chats with unread messages, in listSummaries order. These are the chats that get a
        // notification of their own.
        ArrayList unreadSorted = new ArrayList();
        for (Object o : summaries) {
            if (((ChatPreview) o).getUnreadCount() > 0) {
                unreadSorted.add(o);
            }
        }
        ArrayList range = new ArrayList(ListUtils.collectionSizeOrDefault(unreadSorted, 10));
        int count = unreadSorted.size();
        for (int k = 0; k < count; k++) {
            Object o = unreadSorted.get(k);
            range.add(Integer.valueOf(notificationIdFor(((ChatPreview) o).getPeer())));
        }
        // Ids of the unread chats. A read chat whose id collides with an unread one is cancelled
        // by the loop below and then reposted by the posting loop, which runs after it.
        Set unreadIds = ListUtils.toSet(range);
        // Cancel per-peer notifications of conversations that are read now.
        for (ChatPreview summary : (List<ChatPreview>) ChatHistory.listSummaries(context, uid)) {
            int notifId = notificationIdFor(summary.getPeer());
            if (summary.getUnreadCount() > 0 && unreadIds.contains(notifId)) {
                continue;
            }
            NotificationPoster poster = new NotificationPoster(context);
            poster.manager.cancel((String) null, notifId);
        }

        // senderKey is the trimmed, lowercased sender, or empty when there is none. An empty key
        // makes every chat non-alerting below.
        String senderKey = null;
        if (lastSenderId != null) {
            String trimmed = StringUtils.trim(lastSenderId).toString();
            if (trimmed != null) {
                senderKey = trimmed.toLowerCase(Locale.ROOT);
            }
        }
        if (senderKey == null) {
            senderKey = "";
        }

        // Stamps only message refreshes, which feeds the 2500 ms check above.
        if (!isRequestOnly) {
            lastPeerNotifyTime = now;
            lastPeerName = senderKey;
        }

        int idx = 0;
        for (int size = unreadSorted.size(); idx < size; ++idx) {
            ChatPreview summary = (ChatPreview) unreadSorted.get(idx);
            String preferred = StringUtils.trim(summary.getPeer()).toString();
            Locale locale = Locale.ROOT;
            String normalized = preferred.toLowerCase(locale);
            // A muted chat's conversation is not posted until its mute_until time.
            if (isMuted(context, normalized)) {
                continue;
            }
            // isReplySender marks the chat the new message belongs to. It matches when the keys
            // are equal after normalizeUserKey, when TempLaneStore.resolveContactId maps one key
            // onto the other, or when both resolve to the same non-blank id. Peer "bob" with
            // sender "bob" matches at once; a peer whose id resolves to "bob" matches too.
            boolean isReplySender;
            if (!StringUtils.isBlank(senderKey)) {
                String peerNorm = ContactNames.normalizeUserKey(normalized, locale);
                String senderNorm = ContactNames.normalizeUserKey(senderKey, locale);
                if (!peerNorm.equals(senderNorm)) {
                    String resolvedPeer = TempLaneStore.resolveContactId(context, uid, peerNorm);
                    String resolvedSender = TempLaneStore.resolveContactId(context, uid, senderNorm);
                    isReplySender = resolvedPeer.equals(senderNorm) || resolvedSender.equals(peerNorm)
                            || (!StringUtils.isBlank(resolvedPeer) && resolvedPeer.equals(resolvedSender));
                } else {
                    isReplySender = true;
                }
            } else {
                isReplySender = false;
            }

            // Only the sender's chat takes the passed display name and preview. Other chats show
            // their lowercased key and their stored last text.
            if (isReplySender && peerName != null && !StringUtils.isBlank(peerName)) {
                resolvedName = peerName;
            } else {
                resolvedName = normalized;
            }
            if (isReplySender && preview != null && !StringUtils.isBlank(preview)) {
                resolvedPreview = preview;
            } else if (!StringUtils.isBlank(summary.getLastText())) {
                resolvedPreview = summary.getLastText();
                if (resolvedPreview.length() > 80) {
                    resolvedPreview = StringUtils.take(77, resolvedPreview).concat("\u2026");
                }
            } else {
                // With no stored text, a fixed resource string is shown instead of message
                // content.
                resolvedPreview = context.getString(R.string.notification_new_messages_blind);
            }

            Intent launch = new Intent(context, MainActivity.class);
            launch.setFlags(335544320);
            launch.putExtra("zion_peer", normalized);
            // The request code equals the chat's notification id, so each chat has its own
            // PendingIntent, carrying its key as zion_peer.
            PendingIntent pending = PendingIntent.getActivity(context, notificationIdFor(normalized), launch, 201326592);

            getRingerState(context);

            NotificationBuilder builder = new NotificationBuilder(context, "zion_messages_v11");
            builder.notification.icon = R.drawable.ic_stat_notify;
            builder.contentTitle = NotificationBuilder.styled(resolvedName);
            builder.contentText = NotificationBuilder.styled(resolvedPreview);
            NotificationStyle style = new NotificationStyle(0);
            style.content = NotificationBuilder.styled(resolvedPreview);
            builder.setStyle(style);
            // The sender's chat gets priority 2 and the rest get 1.
            builder.priority = isReplySender ? 2 : 1;
            builder.category = "msg";
            builder.visibility = 1;
            builder.setFlag(16, true);
            // Only the conversation of the new message alerts; the others update silently.
            boolean silent = !isReplySender;
            builder.setFlag(8, silent);
            builder.groupKey = "zion_messages_group";
            builder.groupAlertBehavior = 2;
            builder.contentIntent = pending;
            builder.silent = silent;
            builder.badgeIconType = 1;

            Notification notif = builder.build();
            try {
                new NotificationPoster(context).post(notificationIdFor(normalized), notif);
            } catch (SecurityException e) {
            } catch (Throwable e) {
            }
        }

        Intent openAll = new Intent(context, MainActivity.class);
        openAll.setFlags(335544320);
        // Request code 1001 matches the summary's id, which lies outside the per-chat range
        // 2100..8099.
        PendingIntent summaryPending = PendingIntent.getActivity(context, 1001, openAll, 201326592);

        // Clamped at 0 for display. With the test notification and nothing unread this is 0, which
        // selects the many-form strings.
        int unreadCountForTitle = unreadCount;
        if (unreadCountForTitle < 0) {
            unreadCountForTitle = 0;
        }

        NotificationBuilder builder = new NotificationBuilder(context, "zion_messages_v11");
        builder.notification.icon = R.drawable.ic_stat_notify;
        builder.contentTitle = NotificationBuilder.styled(unreadCountForTitle == 1
                ? context.getString(R.string.notification_inbox_title_one)
                : context.getString(R.string.notification_inbox_title_many, Integer.valueOf(unreadCountForTitle)));
        // The summary text is the newest preview, or a count string once clearInbox has emptied
        // it.
        String lastMsg = lastMessageText;
        if (StringUtils.isBlank(lastMsg)) {
            if (unreadCountForTitle == 1) {
                lastMsg = context.getString(R.string.notification_unread_one);
            } else {
                lastMsg = context.getString(R.string.notification_unread_many, Integer.valueOf(unreadCountForTitle));
            }
        }
        builder.contentText = NotificationBuilder.styled(lastMsg);
        // Group summary listing the latest inbox lines.
        NotificationStyle style = new NotificationStyle(1);
        style.content = new ArrayList();
        // Lines are copied under the deque's lock, newest first, so a concurrent notifyMessage
        // cannot change the list during the copy.
        synchronized (inboxLines) {
            for (Object line : inboxLines) {
                if (line != null) {
                    ((ArrayList) style.content).add(NotificationBuilder.styled((String) line));
                }
            }
        }
        style.summaryText = NotificationBuilder.styled(unreadCountForTitle == 1
                ? context.getString(R.string.notification_inbox_title_one)
                : context.getString(R.string.notification_inbox_title_many, Integer.valueOf(unreadCountForTitle)));
        builder.setStyle(style);
        builder.priority = 1;
        builder.category = "msg";
        builder.visibility = 0;
        builder.setFlag(16, false);
        builder.setFlag(8, true);
        builder.groupKey = "zion_messages_group";
        builder.groupSummary = true;
        builder.groupAlertBehavior = 2;
        // The summary is silent itself, shares the chats' group key and alert behaviour, and shows
        // the unread count as its number. Its color matches the channel's light color.
        builder.number = unreadCountForTitle;
        builder.color = Color.parseColor("#00FF41");
        builder.contentIntent = summaryPending;
        builder.silent = true;
        builder.badgeIconType = 1;

        Notification notif = builder.build();
        try {
            new NotificationPoster(context).post(1001, notif);
            unreadSorted.size();
        } catch (SecurityException e) {
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the local user's id. It tries the session's self id after AppServices.init, then the
     * IdentityStore account id, each trimmed. A thrown error counts as blank, and null is returned
     * only when both are blank.
     */
    public static String resolveLocalIdentity(Context context) {
        Object sessionResult;
        try {
            AppServices.INSTANCE.init(context);
            String raw = AppServices.getSession().getSelfId();
            sessionResult = StringUtils.trim(raw).toString();
        } catch (Throwable e) {
            // Failure wraps the exception as runCatching would, so the check below can treat it as
            // an empty id.
            sessionResult = new kotlin.Result.Failure(e);
        }

        String sessionKey = (String) (sessionResult instanceof kotlin.Result.Failure ? "" : sessionResult);
        if (!StringUtils.isBlank(sessionKey)) {
            return sessionKey;
        }

        Object aliasResult;
        try {
            String aliasRaw = IdentityStore.forContext(context).accountId();
            aliasResult = StringUtils.trim(aliasRaw).toString();
        } catch (Throwable e) {
            aliasResult = new kotlin.Result.Failure(e);
        }

        String alias = (String) (aliasResult instanceof kotlin.Result.Failure ? "" : aliasResult);
        return StringUtils.isBlank(alias) ? null : alias;
    }

    /**
     * Maps AudioManager's ringer mode to three flags: 0 silent, 1 vibrate, 2 normal. Any other
     * value leaves all three false, which playAlert handles like normal mode.
     */
    public static RingerState getRingerState(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService("audio");
        int ringerMode = audio.getRingerMode();
        boolean silent = ringerMode == 0;
        boolean vibrate = ringerMode == 1;
        boolean normal = ringerMode == 2;
        return new RingerState(silent, vibrate, normal);
    }

    /**
     * Plays an in-app sound, a vibration or both, at most once per 1200 ms of uptime. The stamp is
     * taken before the ringer check, so a call in silent mode still uses up the window. Calls at 0
     * and 1000 ms give one alert; a call at 1300 ms gives another.
     */
    public static void playAlert(Context context) {
        long now = SystemClock.uptimeMillis();
        if (now - NotificationHelper2.lastAlertTime >= 1200) {
            NotificationHelper2.lastAlertTime = now;
            Context appContext = context.getApplicationContext();
            RingerState ringer = getRingerState(appContext);
            if (!ringer.silent) {
                // Vibrate mode gives vibration only. Otherwise the default sound plays, falling
                // back to RingtoneManager's other default uri when it has none, and the device
                // vibrates as well.
                if (ringer.vibrate) {
                    vibrateDevice(appContext);
                } else {
                    try {
                        Uri soundUri = RingtoneManager.getDefaultUri(2);
                        if (soundUri == null) {
                            soundUri = RingtoneManager.getDefaultUri(1);
                        }

                        Ringtone ringtone = RingtoneManager.getRingtone(appContext, soundUri);
                        if (ringtone != null) {
                            // On API 28 and up, the ringtone gets the same usage and content type
                            // as the channel's sound.
                            if (Build.VERSION.SDK_INT >= 28) {
                                ringtone.setAudioAttributes((new AudioAttributes.Builder()).setUsage(5).setContentType(4).build());
                            }
                            ringtone.play();
                        }
                    } catch (Throwable e) {
                    }
                    vibrateDevice(appContext);
                }
            }
        }
    }

    /**
     * API 31 and up take the default vibrator from VibratorManager; older versions use the
     * vibrator service. Devices without a vibrator and any errors are skipped. Repeat index -1
     * plays the pattern once, 1520 ms in total.
     */
    public static void vibrateDevice(Context context) {
        try {
            Vibrator vibrator = Build.VERSION.SDK_INT >= 31 ? ((VibratorManager) context.getSystemService("vibrator_manager")).getDefaultVibrator() : (Vibrator) context.getSystemService("vibrator");

            if (vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createWaveform(vibrationPattern, -1));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Posting is allowed only when, on API 33 and up, POST_NOTIFICATIONS is granted (0), and the
     * app's notifications are enabled for the user.
     */
    public static boolean canPostNotifications(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                return false;
            }
        }
        return (new NotificationPoster(context)).manager.areNotificationsEnabled();
    }

    /**
     * A given sessionUnread wins and is clamped at 0, so -3 gives 0. Otherwise the count is
     * ChatHistory.countItems plus, when Play services are present and use_fcm is on, the unread
     * counts cached by CacheEntries. A negative total becomes 0.
     */
    public static int getUnreadCount(Context context, String localId, Integer sessionUnread) {
        if (sessionUnread != null) {
            return sessionUnread >= 0 ? sessionUnread : 0;
        }
        int pairedCount = ChatHistory.countItems(context, localId);
        boolean fcmEnabled = false;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            SharedPreferences prefs = context.getSharedPreferences("zion_push_prefs", 0);
            if (!prefs.contains("use_fcm")) {
                // The first check stores use_fcm = true, so later reads see the stored default.
                ComposeStrings.putBoolean(prefs, "use_fcm", true);
                fcmEnabled = true;
            } else {
                fcmEnabled = prefs.getBoolean("use_fcm", true);
            }
        }

        int fcmCount = 0;
        if (fcmEnabled) {
            Iterator iterator = CacheEntries.listEntries(localId).iterator();
            fcmCount = 0;
            while (iterator.hasNext()) {
                fcmCount += ((ChatPreview) iterator.next()).getUnreadCount();
            }
        }

        int total = pairedCount + fcmCount;
        return total < 0 ? 0 : total;
    }

    /**
     * Tells whether a sender key belongs to the local user, and can only answer true when
     * AppConfig.enabled. The own id is overrideId if set, otherwise AppInitializer2.getCurrentId,
     * lowercased. The keys match when they are equal, or when TempLaneStore maps one onto the
     * other under the session identity. A blank own id, a blank sender or no session identity
     * gives false.
     */
    public static boolean isFromSelf(Context context, String senderId) {
        String ownId;
        if (!AppConfig.enabled) {
            return false;
        }
        String override = AppConfig.overrideId;
        if (override == null || (override = StringUtils.trim(override).toString()) == null) {
            String current = AppInitializer2.getCurrentId();
            ownId = current != null ? StringUtils.trim(current).toString().toLowerCase(Locale.ROOT) : null;
        } else {
            ownId = override.toLowerCase(Locale.ROOT);
        }
        if (ownId == null || StringUtils.isBlank(ownId)) {
            return false;
        }
        String inputLower = StringUtils.trim(senderId).toString().toLowerCase(Locale.ROOT);
        if (StringUtils.isBlank(inputLower)) {
            return false;
        }
        if (inputLower.equals(ownId)) {
            return true;
        }
        String sessionId = resolveLocalIdentity(context);
        if (sessionId == null) {
            return false;
        }
        String resolvedFromOwn = TempLaneStore.resolveContactId(context, sessionId, ownId);
        if (inputLower.equals(resolvedFromOwn)) {
            return true;
        }
        String resolvedFromInput = TempLaneStore.resolveContactId(context, sessionId, inputLower);
        return ownId.equals(resolvedFromInput);
    }

    /**
     * Maps a peer key to a chat id in 2100..8099. Masking with Integer.MAX_VALUE clears the sign
     * bit, so the remainder is never negative. Example: "abc" hashes to 96354, and 96354 % 6000 =
     * 354, giving id 2454. " ABC " trims and lowercases to the same id. Distinct peers can share
     * an id, in which case the later post replaces the earlier one.
     */
    public static int notificationIdFor(String peerId) {
        String raw = StringUtils.trim(peerId).toString().toLowerCase(Locale.ROOT);
        int hash = raw.hashCode();
        return 2100 + (hash & Integer.MAX_VALUE) % 6000;
    }

    /**
     * Called before each post. Legacy channels are deleted every time, which changes nothing once
     * they are gone. The message channel is created only when missing, so the user's own changes
     * to it survive.
     */
    public static void ensureNotificationChannels(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService("notification");

        for (Object id : legacyChannelIds) {
            try {
                manager.deleteNotificationChannel((String) id);
            } catch (Throwable e) {
            }
        }

        // Create the message channel when it is missing; settings the user changed are kept.
        NotificationChannel existing = manager.getNotificationChannel("zion_messages_v11");
        // A missing channel is created at 4 (IMPORTANCE_HIGH) with badge, sound and vibration.
        if (existing == null) {
            try {
                manager.deleteNotificationChannel("zion_messages_v11");
            } catch (Throwable e) {
            }

            AudioAttributes attrs = (new AudioAttributes.Builder()).setContentType(4).setUsage(5).build();
            NotificationChannel channel = new NotificationChannel("zion_messages_v11", context.getString(R.string.notification_channel_messages_name), 4);
            channel.setDescription(context.getString(R.string.notification_channel_messages_desc));
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0, 380, 180, 420, 160, 380});
            Uri sound = RingtoneManager.getDefaultUri(2);
            if (sound == null) {
                sound = RingtoneManager.getDefaultUri(1);
            }

            channel.setSound(sound, attrs);
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLightColor(Color.parseColor("#00FF41"));
            channel.setLockscreenVisibility(1);
            manager.createNotificationChannel(channel);
        }

        // The service channel is kept when it exists with badges off, which is how it is created
        // below. If it is missing or shows badges, it is deleted and rebuilt without sound,
        // vibration or badge.
        NotificationChannel serviceChannel = manager.getNotificationChannel("zion_service_v2");
        if (serviceChannel != null && !serviceChannel.canShowBadge()) {
            return;
        }
        try {
            manager.deleteNotificationChannel("zion_service_v2");
        } catch (Throwable e) {
        }

        NotificationChannel newServiceChannel = new NotificationChannel("zion_service_v2", context.getString(R.string.notification_channel_service_name), 1);
        newServiceChannel.setSound((Uri) null, (AudioAttributes) null);
        newServiceChannel.enableVibration(false);
        newServiceChannel.setShowBadge(false);
        manager.createNotificationChannel(newServiceChannel);
    }

    /** Sets the launcher badge to the stored unread count (same as refreshBadge without an override). */
    public static void updateBadgeCount(Context context) {
        refreshBadge(context, null);
    }

    // Pushes the badge count to the launchers of several vendors; each attempt may fail on its own.
    public static void updateBadgeCount(Context context, int unreadCount) {
        String className;
        // Negative counts are sent as 0, which clears the badge.
        if (unreadCount < 0) {
            unreadCount = 0;
        }
        // className is this package's launcher activity, falling back to MainActivity when there
        // is none, it is blank, or the lookup throws. Several of the badge targets below key the
        // count by package and class.
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                ComponentName component = launch.getComponent();
                if (component != null) {
                    String cn = component.getClassName();
                    if (cn != null) {
                        className = StringUtils.isBlank(cn) ? null : cn;
                        if (className == null) {
                            className = MainActivity.class.getName();
                        }
                    } else {
                        className = MainActivity.class.getName();
                    }
                } else {
                    className = MainActivity.class.getName();
                }
            } else {
                className = MainActivity.class.getName();
            }
        } catch (Exception e) {
            className = MainActivity.class.getName();
        }
        try {
            if (unreadCount > 0) {
                // For 0, ShortcutBadger removes the badge instead of showing zero.
                ShortcutBadger.applyCount(context, unreadCount);
            } else {
                ShortcutBadger.removeCount(context);
            }
        } catch (Exception e) {
        }
        try {
            Uri uri = Uri.parse("content://com.sec.badge/apps?notify=true");
            ContentResolver resolver = context.getContentResolver();
            String[] selectionArgs = new String[]{context.getPackageName(), className};
            ContentValues values = new ContentValues();
            values.put("package", context.getPackageName());
            values.put("class", className);
            values.put("badgecount", unreadCount);
            // Update first, and insert a row if none matched. The first call creates the entry and
            // later calls change it.
            int updated = resolver.update(uri, values, "package=? AND class=?", selectionArgs);
            if (updated <= 0) {
                resolver.insert(uri, values);
            }
        } catch (Exception e) {
        }
        try {
            Intent intentSamsung = new Intent("com.sec.android.provider.badge.COUNT_UPDATE");
            intentSamsung.putExtra("badge_count", unreadCount);
            intentSamsung.putExtra("badge_count_package_name", context.getPackageName());
            intentSamsung.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intentSamsung);
        } catch (Exception e) {
        }
        try {
            Intent intentAlt = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intentAlt.putExtra("badge_count", unreadCount);
            intentAlt.putExtra("badge_count_package_name", context.getPackageName());
            intentAlt.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intentAlt);
        } catch (Exception e) {
        }
        try {
            Intent intentOppo = new Intent("com.oppo.unsettledevent");
            intentOppo.putExtra("packageName", context.getPackageName());
            intentOppo.putExtra("number", unreadCount);
            // Title text is set only when the count is above 0, formatted with
            // notification_badge_title.
            intentOppo.putExtra("contentTitle", unreadCount > 0 ? context.getString(R.string.notification_badge_title, unreadCount) : "");
            intentOppo.putExtra("contentText", "");
            context.sendBroadcast(intentOppo);
        } catch (Exception e) {
        }
        try {
            Intent intentMoto = new Intent("com.motorola.launcher3.action.APP_NOTIFICATION_COUNT_UPDATE");
            intentMoto.putExtra("badge_count", unreadCount);
            intentMoto.putExtra("badge_count_package_name", context.getPackageName());
            intentMoto.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intentMoto);
        } catch (Exception e) {
        }
        try {
            Intent intentMotoAlt = new Intent("com.motorola.launcher.action.UPDATE_BADGE");
            intentMotoAlt.putExtra("badge_count", unreadCount);
            intentMotoAlt.putExtra("badge_count_package_name", context.getPackageName());
            intentMotoAlt.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intentMotoAlt);
        } catch (Exception e) {
        }
        try {
            Intent intentRealme = new Intent("com.realme.notificationmanager.action.BADGE_COUNT_UPDATE");
            intentRealme.putExtra("badge_count", unreadCount);
            intentRealme.putExtra("badge_count_package_name", context.getPackageName());
            intentRealme.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intentRealme);
        } catch (Exception e) {
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("app_badge_count", unreadCount);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.android.badge/badge");
            // The count travels in a Bundle through a provider call. Any failure is caught, so the
            // later attempts still run.
            resolver.call(uri, "setAppBadgeCount", (String) null, bundle);
        } catch (Exception e) {
        }
        try {
            Intent intentOppoBadge = new Intent("com.oppo.unsettledevent");
            intentOppoBadge.putExtra("packageName", context.getPackageName());
            intentOppoBadge.putExtra("number", unreadCount);
            intentOppoBadge.putExtra("contentTitle", "");
            intentOppoBadge.putExtra("contentText", "");
            context.sendBroadcast(intentOppoBadge);

            Intent intentLauncher = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intentLauncher.putExtra("badge_count", unreadCount);
            intentLauncher.putExtra("badge_count_package_name", context.getPackageName());
            intentLauncher.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intentLauncher);
        } catch (Exception e) {
        }
        try {
            Intent intentAppMessage = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // The component is given as package/class, and the text is the count as a string, or
            // empty to clear.
            intentAppMessage.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + className);
            String msgText = unreadCount > 0 ? String.valueOf(unreadCount) : "";
            intentAppMessage.putExtra("android.intent.extra.update_application_message_text", msgText);
            context.sendBroadcast(intentAppMessage);
        } catch (Exception e) {
        }
        try {
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            extras.putString("class", className);
            extras.putInt("badgenumber", unreadCount);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
            // Last attempt; like the others, its failure is ignored.
            resolver.call(uri, "change_badge", (String) null, extras);
        } catch (Exception e) {
        }
    }
}
