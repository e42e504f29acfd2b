package zion.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bravirel.app.MainActivity;
import com.bravirel.app.R;
import com.bravirel.core.crypto.ZionCipher;

import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/**
 * Three-argument callback picked by variant. 0 routes an incoming message; any other value posts
 * an invite-accepted notification.
 */
public final class NotificationAction2 implements Function3 {
    public final int variant;
    public final Context context;

    public NotificationAction2(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                String str = (String) obj;
                // getClass on each argument throws NullPointerException early if it is null.
                str.getClass();
                String str2 = (String) obj2;
                str2.getClass();
                long longValue = (Long) obj3;
                // A body that looks encrypted always goes to processInbound, whoever the sender
                // is.
                boolean looksEncrypted = ZionCipher.INSTANCE.looksEncrypted(str2);
                InboundMessages inboundMessages = InboundMessages.INSTANCE;
                Context context = this.context;
                String strTrim = StringUtils.trim(str).toString();
                // Only a sender that looks like a UUID is handed on as the peer id
                String matchedId = InboundMessages.uuidPattern.matches(strTrim) ? str : null;
                // Only a non-blank, non-UUID sender with a plain-looking body reaches
                // dispatchMessage. Blank senders also fall through to processInbound.
                if (!StringUtils.isBlank(str) && matchedId == null && !looksEncrypted) {
                    CoroutineScope appScope = AppInitializer2.scope;
                    AppInitializer2.dispatchMessage(context, str, str2, longValue);
                } else {
                    InboundMessages.processInbound(context, str2, matchedId);
                }
                return Unit.INSTANCE;
            default:
                ((Long) obj3).longValue();
                String str3 = (String) obj;
                str3.getClass();
                String str4 = (String) obj2;
                str4.getClass();
                Context contextA = this.context;
                NotificationHelper2 notificationHelper2 = NotificationHelper2.INSTANCE;
                NotificationHelper2.ensureNotificationChannels(contextA);
                Context applicationContext = contextA.getApplicationContext();
                // Each call gets a fresh id, used as both notification id and request code, so
                // invites don't replace each other.
                int iIncrementAndGet = NotificationHelper2.pairingNotificationId.incrementAndGet();
                // ROOT lower-casing keeps the peer extra the same whatever the device locale is.
                String lowerCase = StringUtils.trim(str4).toString().toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                Intent intent = new Intent(applicationContext, MainActivity.class);
                intent.setFlags(335544320);
                intent.putExtra("zion_peer", lowerCase);
                PendingIntent activity = PendingIntent.getActivity(applicationContext, iIncrementAndGet, intent, 201326592);
                // The body shows the peer as received, not the trimmed, lower-cased form.
                String string = this.context.getString(R.string.notification_invite_accepted_body, str4);
                string.getClass();
                NotificationBuilder notificationBuilder = new NotificationBuilder(applicationContext, "zion_messages_v11");
                notificationBuilder.notification.icon = R.drawable.ic_stat_notify;
                notificationBuilder.contentTitle = NotificationBuilder.limitText(this.context.getString(R.string.notification_invite_accepted_title));
                notificationBuilder.contentText = NotificationBuilder.limitText(string);
                NotificationStyle notificationStyle = new NotificationStyle(0);
                notificationStyle.content = NotificationBuilder.limitText(string);
                notificationBuilder.setStyle(notificationStyle);
                notificationBuilder.priority = 1;
                notificationBuilder.category = "social";
                notificationBuilder.visibility = 1;
                notificationBuilder.setFlag(16, true);
                // Posted silently; playAlert below runs on its own.
                notificationBuilder.silent = true;
                notificationBuilder.contentIntent = activity;
                applicationContext.getClass();
                // Without permission the post is skipped, and any failure while posting is
                // swallowed. playAlert still runs in both cases.
                if (NotificationHelper2.canPostNotifications(applicationContext)) {
                    try {
                        new NotificationPoster(applicationContext).post(iIncrementAndGet, notificationBuilder.build());
                    } catch (Throwable ignored) {
                    }
                }
                NotificationHelper2.playAlert(applicationContext);
                CoroutineScope appScope2 = AppInitializer2.scope;
                AppServices appServices = AppServices.INSTANCE;
                return Unit.INSTANCE;
        }
    }
}
