package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of the chat header menu sheet: calls it again with the arguments and masks captured when it was built.
 */
public final class ChatHeaderMenuSheetRestart implements Function2 {
    public final boolean isBlocked;
    public final boolean selectMode;
    public final boolean highlightRename;
    public final boolean isOfficialChannel;
    public final boolean highlightOfficialDismiss;
    public final boolean isGroupChat;
    public final boolean canManageGroup;
    public final boolean isCurrentUserOwner;
    public final Long timerSeconds;
    public final Function1 onSetTimer;
    public final Function0 onDismiss;
    public final Function0 onRename;
    public final Function0 onToggleBlock;
    public final Function0 onDeleteConversation;
    public final Function0 onOfficialChannelDismiss;
    public final Function0 onEnterSelectMode;
    public final Function0 onGroupAdminOpen;
    public final Function0 onLeaveGroup;
    public final Function0 onGroupMuteOpenDialog;
    public final Function0 onGroupMemberManageOpen;
    public final Function0 onGroupMutePress;
    public final Function0 onGroupPrimaryAction;
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    public ChatHeaderMenuSheetRestart(boolean isBlocked, boolean selectMode, boolean highlightRename, boolean isOfficialChannel,
            boolean highlightOfficialDismiss, boolean isGroupChat, boolean canManageGroup, boolean isCurrentUserOwner, Long timerSeconds,
            Function1 onSetTimer, Function0 onDismiss, Function0 onRename, Function0 onToggleBlock, Function0 onDeleteConversation,
            Function0 onOfficialChannelDismiss, Function0 onEnterSelectMode, Function0 onGroupAdminOpen, Function0 onLeaveGroup,
            Function0 onGroupMuteOpenDialog, Function0 onGroupMemberManageOpen, Function0 onGroupMutePress, Function0 onGroupPrimaryAction,
            int changed, int changed1, int changed2, int defaults) {
        this.isBlocked = isBlocked;
        this.selectMode = selectMode;
        this.highlightRename = highlightRename;
        this.isOfficialChannel = isOfficialChannel;
        this.highlightOfficialDismiss = highlightOfficialDismiss;
        this.isGroupChat = isGroupChat;
        this.canManageGroup = canManageGroup;
        this.isCurrentUserOwner = isCurrentUserOwner;
        this.timerSeconds = timerSeconds;
        this.onSetTimer = onSetTimer;
        this.onDismiss = onDismiss;
        this.onRename = onRename;
        this.onToggleBlock = onToggleBlock;
        this.onDeleteConversation = onDeleteConversation;
        this.onOfficialChannelDismiss = onOfficialChannelDismiss;
        this.onEnterSelectMode = onEnterSelectMode;
        this.onGroupAdminOpen = onGroupAdminOpen;
        this.onLeaveGroup = onLeaveGroup;
        this.onGroupMuteOpenDialog = onGroupMuteOpenDialog;
        this.onGroupMemberManageOpen = onGroupMemberManageOpen;
        this.onGroupMutePress = onGroupMutePress;
        this.onGroupPrimaryAction = onGroupPrimaryAction;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object int1) {
        ((Integer) int1).getClass();
        ChatHeaderMenuSheetKt.ChatHeaderMenuSheet(isBlocked, selectMode, highlightRename, isOfficialChannel, highlightOfficialDismiss,
                isGroupChat, canManageGroup, isCurrentUserOwner, timerSeconds, onSetTimer, onDismiss, onRename, onToggleBlock,
                onDeleteConversation, onOfficialChannelDismiss, onEnterSelectMode, onGroupAdminOpen, onLeaveGroup, onGroupMuteOpenDialog,
                onGroupMemberManageOpen, onGroupMutePress, onGroupPrimaryAction, (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1),
                RecomposeScopeImplKt.updateChangedFlags(changed2), defaults);
        return Unit.INSTANCE;
    }
}
