/*
 * Defers a chat-header composable call until Compose supplies a Composer. The constructor captures
 * every argument plus two changed flags and a variant. invoke then passes them unchanged, in the
 * same order, to either ChatsHeaderDefault or ChatsHeaderPreview.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableAction implements Function2 {
    public final int variant;
    public final ChatViewModel header;
    public final UserTier state;
    public final ChatStringIds sendButton;
    public final ChatListItem onClickAttachment;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final boolean enabled;
    public final Function0 content;
    public final int $$changed;
    public final int $$changed1;

    public ComposableAction(ChatViewModel chatViewModel, UserTier userTier, ChatStringIds chatStringIds, ChatListItem chatListItem, Function0 onClick, Function0 onLongClick, boolean enabled, Function0 content, int changed, int changed1, int variant) {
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 selects ChatsHeaderDefault and any other value selects ChatsHeaderPreview,
        // with identical arguments.
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                // The first argument must be a Composer and the second an Integer. The cast and
                // getClass throw on a wrong type or on a null second argument. The integer itself
                // is then ignored, because the stored $$changed values are passed instead.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatsScreenKt.ChatsHeaderDefault(this.header, this.state, this.sendButton, this.onClickAttachment, this.onClick, this.onLongClick, this.enabled, this.content, composer, this.$$changed, this.$$changed1);
                // Both branches return Unit, so callers get the same result whichever variant ran.
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                ChatsScreenKt.ChatsHeaderPreview(this.header, this.state, this.sendButton, this.onClickAttachment, this.onClick, this.onLongClick, this.enabled, this.content, composer2, this.$$changed, this.$$changed1);
                return unit;
        }
    }
}
