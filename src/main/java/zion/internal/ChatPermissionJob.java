/*
 * Runs one of three follow-up steps on a ChatViewModel for an incoming ZionMessage as a coroutine
 * body. branch picks the step and is carried into each copy made by create; invoke builds that
 * copy and runs its invokeSuspend once, always returning Unit. Branch 0 just upserts the contact.
 * Branches 1 and 2 upsert it with a self check and mark the chat read and clear notifications when
 * the chat screen shows the message's owner, and otherwise start a contact sync.
 */
package zion.internal;

import android.content.Context;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChatPermissionJob extends AbstractSuspendLambda implements Function2 {
    /**
     * Takes 0, 1 or any other value, which create maps to 2; invokeSuspend treats every value
     * besides 0 and 1 as the default step.
     */
    public final int branch;
    public final ChatViewModel chat;
    public final ZionMessage request;

    public ChatPermissionJob(ChatViewModel chat, ZionMessage request, Continuation continuation, int branch) {
        super(2, continuation);
        this.branch = branch;
        this.chat = chat;
        this.request = request;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is ignored; only chat, request and branch are carried over, paired
        // with the given continuation.
        switch (this.branch) {
            case 0:
                return new ChatPermissionJob(this.chat, this.request, continuation, 0);
            case 1:
                return new ChatPermissionJob(this.chat, this.request, continuation, 1);
            default:
                return new ChatPermissionJob(this.chat, this.request, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Unit unit = Unit.INSTANCE;
        // All three cases do the same thing. invokeSuspend here never suspends, so its result is
        // dropped and Unit is returned.
        switch (this.branch) {
            case 0:
                ((ChatPermissionJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(unit);
                break;
            case 1:
                ((ChatPermissionJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(unit);
                break;
            default:
                ((ChatPermissionJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(unit);
                break;
        }
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String peer;
        boolean fromSelf;
        switch (this.branch) {
            case 0: {
                ResultUtils.throwOnFailure(obj);
                ChatViewModel chatViewModel = this.chat;
                ZionMessage request = this.request;
                // Branch 0 always passes false as the self flag, with no screen or ownership
                // check.
                chatViewModel.upsertContact(request, false);
                return Unit.INSTANCE;
            }
            case 1: {
                ResultUtils.throwOnFailure(obj);
                ChatViewModel chatViewModel = this.chat;
                Context context = chatViewModel.appContext;
                // This is computed before the screen check, so isOwnedBy runs even when the screen
                // is not CHAT; branch 2 checks the screen first and skips it then.
                boolean isOwnedBy = chatViewModel.isOwnedBy(this.request);
                if (this.chat.getScreen() == LaunchState.CHAT && isOwnedBy) {
                    ChatViewModel target = this.chat;
                    ZionMessage message = this.request;
                    // Without a context the self check is skipped and the flag is false. It is
                    // also false while AppConfig is off.
                    if (context != null) {
                        peer = message.getPeer();
                        boolean isSelf = false;
                        if (AppConfig.enabled) {
                            NotificationHelper2 notificationHelper = NotificationHelper2.INSTANCE;
                            isSelf = NotificationHelper2.isFromSelf(context, peer);
                        }
                        fromSelf = isSelf;
                    } else {
                        fromSelf = false;
                    }
                    target.upsertContact(message, fromSelf);
                    // Marking read and clearing notifications need both a context and a non-empty
                    // active chat id; the upsert above happens either way.
                    if (context != null && !StringUtils.isNullOrEmpty(this.chat.activeChatId)) {
                        ChatHistory chatHistory = ChatHistory.INSTANCE;
                        ChatViewModel current = this.chat;
                        ChatHistory.markRead(context, current.activeChatId, current.getCurrentPeer());
                        NotificationHelper2 notifications = NotificationHelper2.INSTANCE;
                        // Notifications are cleared for both the message's peer and the currently
                        // open peer, since the two may differ, and only then is the badge
                        // recomputed.
                        NotificationHelper2.cancelConversationNotification(context, this.request.getPeer());
                        NotificationHelper2.cancelConversationNotification(context, this.chat.getCurrentPeer());
                        NotificationHelper2.refreshBadge(context, null);
                    }
                } else if (context != null && !StringUtils.isNullOrEmpty(this.chat.activeChatId)) {
                    this.chat.startContactSync();
                    this.chat.registerPushToken(this.request);
                    NotificationHelper2 notifications = NotificationHelper2.INSTANCE;
                    NotificationHelper2.refreshBadge(context, null);
                }
                return Unit.INSTANCE;
            }
            default: {
                ResultUtils.throwOnFailure(obj);
                ChatViewModel chatViewModel = this.chat;
                Context context = chatViewModel.appContext;
                // Same matching-chat path as branch 1, but isOwnedBy is only reached when the
                // screen is CHAT.
                if (chatViewModel.getScreen() == LaunchState.CHAT && this.chat.isOwnedBy(this.request)) {
                    ChatViewModel target = this.chat;
                    ZionMessage message = this.request;
                    if (context != null) {
                        peer = message.getPeer();
                        boolean isSelf = false;
                        if (AppConfig.enabled) {
                            NotificationHelper2 notificationHelper = NotificationHelper2.INSTANCE;
                            isSelf = NotificationHelper2.isFromSelf(context, peer);
                        }
                        fromSelf = isSelf;
                    } else {
                        fromSelf = false;
                    }
                    target.upsertContact(message, fromSelf);
                    if (context != null && !StringUtils.isNullOrEmpty(this.chat.activeChatId)) {
                        ChatHistory chatHistory = ChatHistory.INSTANCE;
                        ChatViewModel current = this.chat;
                        ChatHistory.markRead(context, current.activeChatId, current.getCurrentPeer());
                        NotificationHelper2 notifications = NotificationHelper2.INSTANCE;
                        NotificationHelper2.cancelConversationNotification(context, this.request.getPeer());
                        NotificationHelper2.cancelConversationNotification(context, this.chat.getCurrentPeer());
                        NotificationHelper2.refreshBadge(context, null);
                    }
                } else {
                    // Unlike branch 1, this fallback needs no context or chat id and only starts
                    // the contact sync, with no push token or badge update.
                    this.chat.startContactSync();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
