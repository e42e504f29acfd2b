/*
 * Success callback for messaging tasks, with mode choosing how the result is handled. Mode 0 takes
 * a MessageTask and schedules it with no delay when messaging.e.c() holds, its token holder has a
 * value and the task is not done. Any other mode takes a CloudMessage, handles its intent, then
 * asks for the next proxied notification data with a fresh mode-1 listener, so the chain repeats
 * until a null message arrives.
 */
package zion.internal;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingSuccessListener implements OnSuccessListener {
    public final int mode;
    public final FirebaseMessaging messaging;

    public MessagingSuccessListener(FirebaseMessaging messaging, int mode) {
        this.mode = mode;
        this.messaging = messaging;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0:
                MessageTask task = (MessageTask) result;
                if (messaging.e.c() && task.tokenHolder.peek() != null) {
                    boolean done;
                    // done is read under the task's own lock, and scheduling happens after the
                    // lock is released.
                    synchronized (task) {
                        done = task.done;
                    }
                    if (!done) {
                        task.schedule(0L);
                    }
                }
                break;
            default:
                CloudMessage message = (CloudMessage) result;
                if (message != null) {
                    FileBytes.handleIntent(message.getIntent());
                    ((Rpc) messaging.c.f)
                            .getProxiedNotificationData()
                            .addOnSuccessListener(messaging.f,
                                    new MessagingSuccessListener(messaging, 1));
                }
                break;
        }
    }
}
