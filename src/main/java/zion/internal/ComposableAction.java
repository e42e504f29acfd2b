package zion.internal;

import androidx.compose.runtime.Composer;

/**
 * Replays captured arguments into a composable. Variant 0 calls ChatsHeaderDefault and any other
 * value calls ChatsHeaderPreview. Both receive identical arguments in the same order, with both
 * saved change masks passed through.
 */
public final class ComposableAction implements z31 {
    public final int variant;
    public final ChatViewModel header;
    public final UserTier state;
    public final ChatStringIds sendButton;
    public final ChatListItem onClickAttachment;
    public final u31 onClick;
    public final u31 onLongClick;
    public final boolean enabled;
    public final u31 content;
    public final int $$changed;
    public final int $$changed1;

    public ComposableAction(ChatViewModel chatViewModel, UserTier userTier, ChatStringIds chatStringIds, ChatListItem chatListItem, u31 onClick, u31 onLongClick, boolean enabled, u31 content, int changed, int changed1, int variant) {
        this.variant = variant;
        this.header = chatViewModel;
        this.state = userTier;
        this.sendButton = chatStringIds;
        this.onClickAttachment = chatListItem;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.enabled = enabled;
        this.content = content;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override // zion.internal.z31
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        p43 unit = p43.a;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatsScreenKt.ChatsHeaderDefault(this.header, this.state, this.sendButton, this.onClickAttachment, this.onClick, this.onLongClick, this.enabled, this.content, composer, this.$$changed, this.$$changed1);
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatsScreenKt.ChatsHeaderPreview(this.header, this.state, this.sendButton, this.onClickAttachment, this.onClick, this.onLongClick, this.enabled, this.content, composer2, this.$$changed, this.$$changed1);
                return unit;
        }
    }
}
