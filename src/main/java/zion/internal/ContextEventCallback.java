package zion.internal;

import android.content.Context;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Event handlers that need the application context, chosen by kind. Socket group events get the
 * event's JSON: 0 group destroyed (the group is removed), 2 and 4 a group invite or a pending
 * invite (the invite notification), 1 (group changed; a member's message the server relays, its
 * blob, is taken in first), 3 (invite cancelled) and 5 (user joined) refresh the open screens. 14 a peer deleted the chat: its history is removed. 13 is the
 * delivery-state callback AppServices keeps: it gets a peer id and refreshes the badge.
 */
public final class ContextEventCallback implements Function1 {
    public final Context context;
    public final int kind;

    public ContextEventCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                GroupStore.removeGroup(this.context, ((JSONObject) arg).optString("groupId", ""));
                AppServices.mainHandler.post(new DispatchRunnable3(7));
                return Unit.INSTANCE;
            case 1:
                if (((JSONObject) arg).has("blob")) {
                    GroupEventRouter.receiveGroupMessage(this.context, ((JSONObject) arg).optString("groupId", ""), ((JSONObject) arg).optString("blob", ""));
                }
                AppServices.mainHandler.post(new DispatchRunnable3(7));
                return Unit.INSTANCE;
            case 2:
            case 4:
                ThemeNameResolver.savePendingInvite(this.context, ((JSONObject) arg).optString("groupId", ""));
                NotificationHelper2.notifyGroupInvite(this.context, ((JSONObject) arg).optString("groupId", ""));
                return Unit.INSTANCE;
            case 13:
                NotificationHelper2.refreshBadge(this.context, null);
                return Unit.INSTANCE;
            case 14: {
                JSONObject event = (JSONObject) arg;
                String peer = event.optString("from", event.optString("peer", ""));
                String account = IdentityStore.getInstance(this.context).getNicknameKey();
                if (!StringUtils.isBlank(peer) && !StringUtils.isBlank(account)) {
                    ChatHistory.delete(this.context, account, peer);
                    NotificationHelper2.cancelConversationNotification(this.context, peer);
                }
                AppServices.mainHandler.post(new DispatchRunnable3(7));
                return Unit.INSTANCE;
            }
            default:
                AppServices.mainHandler.post(new DispatchRunnable3(7));
                return Unit.INSTANCE;
        }
    }
}
