/*
 * Builds a chat's header menu as a bottom sheet whose rows depend on the kind of chat. An official
 * channel shows only a dismiss row, a group chat shows group actions and a timer section, and any
 * other chat shows rename, block, select-mode and delete rows. ChatHeaderMenuSheet records which
 * arguments changed in three bit masks and fills omitted arguments from the defaults mask. It then
 * hands ZionBottomSheet a remembered content lambda that calls ChatHeaderMenuSheet$lambda$36 to
 * lay out the rows. Each action row's click is a remembered SequentialAction pairing onDismiss
 * with that row's callback.
 */
package zion.internal;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import com.bravirel.app.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Abstract and holding only static members, so it is used as a holder and is not instantiated.
 */
public abstract class ChatHeaderMenuSheetKt {

    /**
     * Each of the 22 non-composer parameters owns bit i of defaults, set when the caller omitted
     * it: bits 3 to 9 cover the flags, timer and onSetTimer, and bits 14 and 16 to 21 cover the
     * optional callbacks. Parameters 0 to 2, 10 to 13 and 15 have no default. Change bits use a
     * three-bit field per parameter starting at bit 1, ten fields per int: changed covers
     * parameters 0 to 9, changed1 covers 10 to 19, and changed2 covers 20 and 21.
     */
    public static final void ChatHeaderMenuSheet(boolean isBlocked, boolean selectMode, boolean highlightRename,
                                                 boolean isOfficialChannel, boolean highlightOfficialDismiss,
                                                 boolean isGroupChat, boolean canManageGroup, boolean isCurrentUserOwner,
                                                 Long existingTimerSeconds, Function1 onSetTimer,
                                                 Function0 onDismiss,
                                                 Function0 onRename, Function0 onToggleBlock,
                                                 Function0 onDeleteConversation, Function0 onOfficialChannelDismiss,
                                                 Function0 onEnterSelectMode, Function0 onGroupAdminOpen,
                                                 Function0 onLeaveGroup, Function0 onGroupMuteOpenDialog,
                                                 Function0 onGroupMemberManageOpen, Function0 onGroupMutePress,
                                                 Function0 onGroupPrimaryAction,
                                                 Composer composer, int changed, int changed1, int changed2, int defaults) {
        // getClass on each required callback throws NullPointerException when it is null, before
        // any composition work starts; these five are the callbacks with no defaults bit.
        onDismiss.getClass();
        onRename.getClass();
        onToggleBlock.getClass();
        onDeleteConversation.getClass();
        onEnterSelectMode.getClass();
        // Key 454689735 names this call's restart group and is reused as the trace key; both the
        // run and skip branches below must reach the endRestartGroup call that closes it.
        Composer composerStartRestartGroup = composer.startRestartGroup(454689735);
        // Change-tracking bits for the first group of parameters
        int dirty;
        // Inside a field, 4 means the composer saw a different value and 2 the same one; the
        // lookup is skipped when the caller already filled the field. Example: isBlocked goes from
        // false to true, changed returns true, and dirty gets 4 in bits 1 and 2.
        if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(isBlocked) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.changed(selectMode) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.changed(highlightRename) ? 256 : 128;
        }
        // An omitted parameter gets binary 11 in its field (3072 is 11 shifted to bits 10 and 11
        // for isOfficialChannel), so its low bit is set and it reads as unchanged in the skip test
        // below.
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.changed(isOfficialChannel) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composerStartRestartGroup.changed(highlightOfficialDismiss) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= composerStartRestartGroup.changed(isGroupChat) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= composerStartRestartGroup.changed(canManageGroup) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= composerStartRestartGroup.changed(isCurrentUserOwner) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= composerStartRestartGroup.changed(existingTimerSeconds) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            dirty |= 805306368;
        } else if ((changed & 805306368) == 0) {
            // Callbacks go through changedInstance, which compares by identity, so a new lambda
            // object with the same behavior still counts as changed.
            dirty |= composerStartRestartGroup.changedInstance(onSetTimer) ? 536870912 : 268435456;
        }
        // Change-tracking bits for the second group of parameters
        int dirty1;
        // Field 0 of dirty1 holds onDismiss; the sheet call below forwards it with dirty1 & 14.
        if ((changed1 & 6) == 0) {
            dirty1 = (composerStartRestartGroup.changedInstance(onDismiss) ? 4 : 2) | changed1;
        } else {
            dirty1 = changed1;
        }
        if ((changed1 & 48) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onRename) ? 32 : 16;
        }
        if ((changed1 & 384) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onToggleBlock) ? 256 : 128;
        }
        if ((changed1 & 3072) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onDeleteConversation) ? 2048 : 1024;
        }
        if ((defaults & 16384) != 0) {
            dirty1 |= 24576;
        } else if ((changed1 & 24576) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onOfficialChannelDismiss) ? 16384 : 8192;
        }
        if ((changed1 & 196608) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onEnterSelectMode) ? 131072 : 65536;
        }
        if ((defaults & 65536) != 0) {
            dirty1 |= 1572864;
        } else if ((changed1 & 1572864) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onGroupAdminOpen) ? 1048576 : 524288;
        }
        if ((defaults & 131072) != 0) {
            dirty1 |= 12582912;
        } else if ((changed1 & 12582912) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onLeaveGroup) ? 8388608 : 4194304;
        }
        if ((defaults & 262144) != 0) {
            dirty1 |= 100663296;
        } else if ((changed1 & 100663296) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onGroupMuteOpenDialog) ? 67108864 : 33554432;
        }
        if ((defaults & 524288) != 0) {
            dirty1 |= 805306368;
        } else if ((changed1 & 805306368) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(onGroupMemberManageOpen) ? 536870912 : 268435456;
        }
        // Change-tracking bits for the third group of parameters
        int dirty2;
        // dirty2 has only two fields, onGroupMutePress in bits 1 to 3 and onGroupPrimaryAction in
        // bits 4 to 6; an omitted one gets 6 or 48, binary 11 in its field.
        if ((defaults & 1048576) != 0) {
            dirty2 = changed2 | 6;
        } else if ((changed2 & 6) == 0) {
            dirty2 = changed2 | (composerStartRestartGroup.changedInstance(onGroupMutePress) ? 4 : 2);
        } else {
            dirty2 = changed2;
        }
        if ((defaults & 2097152) != 0) {
            dirty2 |= 48;
        } else if ((changed2 & 48) == 0) {
            dirty2 |= composerStartRestartGroup.changedInstance(onGroupPrimaryAction) ? 32 : 16;
        }
        Function0 groupAdminOpen;
        Function0 groupPrimaryAction;
        Function0 groupMutePress;
        Function0 groupMuteOpenDialog;
        Function0 groupMemberManageOpen;
        Function0 leaveGroup;
        Long timerSeconds;
        Function1 setTimer;
        Function0 officialChannelDismiss;
        // 0x12492493 selects bit 0 plus the low bit of each of the ten fields, and 306783378
        // (0x12492492) is that pattern with bit 0 clear. The body is skipped only when every field
        // reads as same or omitted and the force bit is clear. Example: if only onRename changed,
        // dirty1 holds 32 instead of 16 in field 1, bit 4 is clear, and the body runs. For dirty2
        // the same test uses 19 and 18 over two fields.
        if (composerStartRestartGroup.shouldExecute((dirty & 0x12492493) != 306783378
                || (dirty1 & 0x12492493) != 306783378 || (dirty2 & 19) != 18, dirty & 1)) {
            // Defaults are applied only when the body runs: omitted flags become false, except
            // isCurrentUserOwner, which becomes true. Reassigning these parameters is why final
            // copies are taken further down.
            if ((defaults & 8) != 0) {
                isOfficialChannel = false;
            }
            if ((defaults & 16) != 0) {
                highlightOfficialDismiss = false;
            }
            if ((defaults & 32) != 0) {
                isGroupChat = false;
            }
            if ((defaults & 64) != 0) {
                canManageGroup = false;
            }
            if ((defaults & 128) != 0) {
                isCurrentUserOwner = true;
            }
            timerSeconds = (defaults & 256) != 0 ? null : existingTimerSeconds;
            // An omitted onSetTimer stays null rather than becoming a no-op like the callbacks
            // below, so the timer section can receive null.
            setTimer = (defaults & 512) != 0 ? null : onSetTimer;
            // Each omitted callback becomes a no-op (what CompositionLocalDefault(3) is) held in a remembered
            // slot, so the same instance is reused across recompositions. Slots are read by
            // position, so these blocks must keep their order and conditions for each to read back
            // its own slot.
            if ((defaults & 16384) != 0) {
                Object remembered = composerStartRestartGroup.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> Unit.INSTANCE;
                    composerStartRestartGroup.updateRememberedValue(remembered);
                }
                officialChannelDismiss = (Function0) remembered;
            } else {
                officialChannelDismiss = onOfficialChannelDismiss;
            }
            if ((defaults & 65536) != 0) {
                Object remembered = composerStartRestartGroup.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> Unit.INSTANCE;
                    composerStartRestartGroup.updateRememberedValue(remembered);
                }
                groupAdminOpen = (Function0) remembered;
            } else {
                groupAdminOpen = onGroupAdminOpen;
            }
            if ((defaults & 131072) != 0) {
                Object remembered = composerStartRestartGroup.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> Unit.INSTANCE;
                    composerStartRestartGroup.updateRememberedValue(remembered);
                }
                leaveGroup = (Function0) remembered;
            } else {
                leaveGroup = onLeaveGroup;
            }
            if ((defaults & 262144) != 0) {
                Object remembered = composerStartRestartGroup.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> Unit.INSTANCE;
                    composerStartRestartGroup.updateRememberedValue(remembered);
                }
                groupMuteOpenDialog = (Function0) remembered;
            } else {
                groupMuteOpenDialog = onGroupMuteOpenDialog;
            }
            if ((defaults & 524288) != 0) {
                Object remembered = composerStartRestartGroup.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> Unit.INSTANCE;
                    composerStartRestartGroup.updateRememberedValue(remembered);
                }
                groupMemberManageOpen = (Function0) remembered;
            } else {
                groupMemberManageOpen = onGroupMemberManageOpen;
            }
            if ((defaults & 1048576) != 0) {
                Object remembered = composerStartRestartGroup.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> Unit.INSTANCE;
                    composerStartRestartGroup.updateRememberedValue(remembered);
                }
                groupMutePress = (Function0) remembered;
            } else {
                groupMutePress = onGroupMutePress;
            }
            if ((defaults & 2097152) != 0) {
                Object remembered = composerStartRestartGroup.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function0) () -> Unit.INSTANCE;
                    composerStartRestartGroup.updateRememberedValue(remembered);
                }
                groupPrimaryAction = (Function0) remembered;
            } else {
                groupPrimaryAction = onGroupPrimaryAction;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(454689735, dirty, dirty1, "com.bravirel.app.ui.chat.ChatHeaderMenuSheet (ChatHeaderMenuSheet.kt:45)");
            }
            // Theme colors are read once here and captured by the content lambda, which takes its
            // text, danger, warning and accent colors from this object.
            final ZionColors colors = ZionThemeExtensionsKt.zionColors(composerStartRestartGroup, 0);
            // The copies are needed because a Java lambda may capture only effectively final
            // locals, and the defaults step above can reassign these parameters.
            final boolean officialChannel = isOfficialChannel;
            final boolean highlightDismiss = highlightOfficialDismiss;
            final boolean groupChat = isGroupChat;
            final boolean manageGroup = canManageGroup;
            final boolean currentUserOwner = isCurrentUserOwner;
            // The lambda receives the sheet's ColumnScope, composer and boxed flags, unboxes the
            // flags and forwards them with every captured value to ChatHeaderMenuSheet$lambda$36.
            Function3 content = (columnScope, composer2, flags) -> ChatHeaderMenuSheet$lambda$36(colors, officialChannel,
                    onDismiss, officialChannelDismiss, highlightDismiss, groupChat, manageGroup, currentUserOwner,
                    groupPrimaryAction, groupMutePress, groupAdminOpen, groupMuteOpenDialog, groupMemberManageOpen,
                    leaveGroup, timerSeconds, setTimer, onRename, highlightRename, isBlocked, onToggleBlock,
                    selectMode, onEnterSelectMode, onDeleteConversation, (ColumnScope) columnScope,
                    (Composer) composer2, (Integer) flags);
            // rememberComposableLambda keeps one lambda object under key -1680255651 across
            // passes. The sheet's flags (dirty1 & 14) | 48 move onDismiss's field from dirty1 into
            // the sheet's first slot and put binary 11 in the content slot.
            ZionSheetKt.ZionBottomSheet(onDismiss, (Function3) ComposableLambdaKt.rememberComposableLambda(-1680255651, true, content,
                    composerStartRestartGroup, 54), composerStartRestartGroup, (dirty1 & 14) | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps this group's previous output; the locals take the raw arguments so
            // the restart scope below receives exactly what the caller passed.
            composerStartRestartGroup.skipToGroupEnd();
            timerSeconds = existingTimerSeconds;
            groupAdminOpen = onGroupAdminOpen;
            leaveGroup = onLeaveGroup;
            groupMuteOpenDialog = onGroupMuteOpenDialog;
            groupMemberManageOpen = onGroupMemberManageOpen;
            groupMutePress = onGroupMutePress;
            groupPrimaryAction = onGroupPrimaryAction;
            setTimer = onSetTimer;
            officialChannelDismiss = onOfficialChannelDismiss;
        }
        // endRestartGroup can return null, and then no restart is registered; otherwise the scope
        // gets a ChatHeaderMenuSheetRestart holding the resolved arguments and the original
        // changed and defaults masks.
        ScopeUpdateScope scopeUpdateEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            scopeUpdateEndRestartGroup.updateScope(new ChatHeaderMenuSheetRestart(isBlocked, selectMode, highlightRename,
                    isOfficialChannel, highlightOfficialDismiss, isGroupChat, canManageGroup, isCurrentUserOwner,
                    timerSeconds, setTimer, onDismiss, onRename, onToggleBlock, onDeleteConversation,
                    officialChannelDismiss, onEnterSelectMode, groupAdminOpen, leaveGroup, groupMuteOpenDialog,
                    groupMemberManageOpen, groupMutePress, groupPrimaryAction, changed, changed1, changed2, defaults));
        }
    }

    /**
     * Lays out the rows in order: header and divider, then one of the official-channel, group or
     * direct-chat sections, then a spacer and the cancel button. When isOfficialChannel and
     * isGroupChat are both true, the official branch wins and the direct-chat checks below also
     * fail, so only the dismiss row appears.
     */
    private static final Unit ChatHeaderMenuSheet$lambda$36(ZionColors colors, boolean isOfficialChannel, Function0 onDismiss,
            Function0 onOfficialChannelDismiss, boolean highlightOfficialDismiss, boolean isGroupChat,
            boolean canManageGroup, boolean isCurrentUserOwner, Function0 onGroupPrimaryAction, Function0 onGroupMutePress,
            Function0 onGroupAdminOpen, Function0 onGroupMuteOpenDialog, Function0 onGroupMemberManageOpen, Function0 onLeaveGroup,
            Long existingTimerSeconds, Function1 onSetTimer, Function0 onRename, boolean highlightRename, boolean isBlocked,
            Function0 onToggleBlock, boolean selectMode, Function0 onEnterSelectMode, Function0 onDeleteConversation,
            ColumnScope scope, Composer composer2, int changed) {
        // 17 selects bits 0 and 4 of the lambda's flags; the body is skipped only when bit 4 is
        // set and bit 0 is clear, so flags 16 skip while 0 or 17 run.
        if (composer2.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1680255651, changed, -1, "com.bravirel.app.ui.chat.ChatHeaderMenuSheet.<anonymous> (ChatHeaderMenuSheet.kt:48)");
            }
            ZionSheetKt.ZionSheetHeader_FNF3uiM(StringResources_androidKt.stringResource(R.string.chat_menu_content_description, composer2, 0), null, colors.getText(), composer2, 0, 2);
            ZionSheetKt.ZionSheetDivider(composer2, 0);
            // Each branch opens a replace group with its own key, so when the chat kind changes
            // between passes the old rows are replaced instead of reusing their slots. Branches
            // with nothing to show open the shared key 1346060453 so every endReplaceGroup below
            // stays paired.
            if (isOfficialChannel) {
                composer2.startReplaceGroup(1347958676);
                String dismissLabel = StringResources_androidKt.stringResource(R.string.official_channel_dismiss_action, composer2, 0);
                long dismissColor = colors.getDanger();
                // The two changed calls are joined with a plain | so both always run; with ||, a
                // true first result would skip the second call and shift every later slot read.
                // The SequentialAction is rebuilt only on the first pass or when onDismiss or
                // onOfficialChannelDismiss changes.
                boolean dismissChanged = composer2.changed(onDismiss) | composer2.changed(onOfficialChannelDismiss);
                Object dismissClick = composer2.rememberedValue();
                if (dismissChanged || dismissClick == Composer.Companion.getEmpty()) {
                    dismissClick = new SequentialAction(onDismiss, onOfficialChannelDismiss, 4);
                    composer2.updateRememberedValue(dismissClick);
                }
                // 3072 puts binary 11 in the row's fourth field, marking the literal icon as
                // unchanging; the trailing 0 leaves every argument of the row as given.
                ZionSheetKt.ZionSheetActionRow_T042LqI(dismissLabel, (Function0) dismissClick, dismissColor, "\u2715", highlightOfficialDismiss, composer2, 3072, 0);
                composer2.endReplaceGroup();
            } else {
                if (isGroupChat) {
                    composer2.startReplaceGroup(1348373115);
                    // True only for a member who can manage the group without owning it:
                    // canManageGroup true with isCurrentUserOwner false gives true, while an owner
                    // gets false whatever canManageGroup is.
                    boolean managerNotOwner = canManageGroup && !isCurrentUserOwner;
                    // The six group clicks are remembered one after another, each reading the next
                    // slot, so adding, removing or reordering one of these blocks changes the
                    // value the blocks after it read back.
                    boolean primaryChanged = composer2.changed(onDismiss) | composer2.changed(onGroupPrimaryAction);
                    Object primaryClick = composer2.rememberedValue();
                    if (primaryChanged || primaryClick == Composer.Companion.getEmpty()) {
                        primaryClick = new SequentialAction(onDismiss, onGroupPrimaryAction, 6);
                        composer2.updateRememberedValue(primaryClick);
                    }
                    Function0 primaryAction = (Function0) primaryClick;
                    boolean mutePressChanged = composer2.changed(onDismiss) | composer2.changed(onGroupMutePress);
                    Object mutePressClick = composer2.rememberedValue();
                    if (mutePressChanged || mutePressClick == Composer.Companion.getEmpty()) {
                        mutePressClick = new SequentialAction(onDismiss, onGroupMutePress, 7);
                        composer2.updateRememberedValue(mutePressClick);
                    }
                    Function0 mutePressAction = (Function0) mutePressClick;
                    boolean adminOpenChanged = composer2.changed(onDismiss) | composer2.changed(onGroupAdminOpen);
                    Object adminOpenClick = composer2.rememberedValue();
                    if (adminOpenChanged || adminOpenClick == Composer.Companion.getEmpty()) {
                        adminOpenClick = new SequentialAction(onDismiss, onGroupAdminOpen, 8);
                        composer2.updateRememberedValue(adminOpenClick);
                    }
                    Function0 adminOpenAction = (Function0) adminOpenClick;
                    boolean muteDialogChanged = composer2.changed(onDismiss) | composer2.changed(onGroupMuteOpenDialog);
                    Object muteDialogClick = composer2.rememberedValue();
                    if (muteDialogChanged || muteDialogClick == Composer.Companion.getEmpty()) {
                        muteDialogClick = new SequentialAction(onDismiss, onGroupMuteOpenDialog, 9);
                        composer2.updateRememberedValue(muteDialogClick);
                    }
                    Function0 muteDialogAction = (Function0) muteDialogClick;
                    boolean memberManageChanged = composer2.changed(onDismiss) | composer2.changed(onGroupMemberManageOpen);
                    Object memberManageClick = composer2.rememberedValue();
                    if (memberManageChanged || memberManageClick == Composer.Companion.getEmpty()) {
                        memberManageClick = new SequentialAction(onDismiss, onGroupMemberManageOpen, 10);
                        composer2.updateRememberedValue(memberManageClick);
                    }
                    Function0 memberManageAction = (Function0) memberManageClick;
                    boolean leaveChanged = composer2.changed(onDismiss) | composer2.changed(onLeaveGroup);
                    Object leaveClick = composer2.rememberedValue();
                    if (leaveChanged || leaveClick == Composer.Companion.getEmpty()) {
                        leaveClick = new SequentialAction(onDismiss, onLeaveGroup, 0);
                        composer2.updateRememberedValue(leaveClick);
                    }
                    // The trailing 12 sets bits 2 and 3 of the callee's defaults mask, the third
                    // and fourth arguments, which are given false and null here; leaveClick is
                    // passed last among the six clicks.
                    GroupChatMenuSheetKt.GroupChatMenuActions(canManageGroup, managerNotOwner, false, null, primaryAction, mutePressAction, adminOpenAction, muteDialogAction, memberManageAction, (Function0) leaveClick, composer2, 0, 12);
                    ZionSheetKt.ZionSheetDivider(composer2, 0);
                    // The timer section gets existingTimerSeconds and onSetTimer directly, without
                    // pairing them with onDismiss, and both are null when the caller omitted them.
                    GroupChatMenuSheetKt.GroupChatTimerSection(canManageGroup, existingTimerSeconds, onSetTimer, composer2, 0, 0);
                } else {
                    composer2.startReplaceGroup(1346060453);
                }
                composer2.endReplaceGroup();
            }
            // The direct-chat condition is tested in three separate blocks, each with its own
            // replace group, so rename and block, select mode, and delete keep separate slot
            // groups.
            if (!isGroupChat && !isOfficialChannel) {
                composer2.startReplaceGroup(1349595724);
                String renameLabel = StringResources_androidKt.stringResource(R.string.action_rename, composer2, 0);
                long renameColor = colors.getText();
                boolean renameChanged = composer2.changed(onDismiss) | composer2.changed(onRename);
                Object renameClick = composer2.rememberedValue();
                if (renameChanged || renameClick == Composer.Companion.getEmpty()) {
                    renameClick = new SequentialAction(onDismiss, onRename, 1);
                    composer2.updateRememberedValue(renameClick);
                }
                ZionSheetKt.ZionSheetActionRow_T042LqI(renameLabel, (Function0) renameClick, renameColor, "\u270E", highlightRename, composer2, 3072, 0);
                // Blocked chats get a check mark, the unblock label and the text color; unblocked
                // chats get a no-entry sign, the block label and the warning color. Each label
                // lookup runs under its own group key, 1350018006 or 1350102264, since only one of
                // the two resource reads happens per pass.
                String blockIcon = isBlocked ? "\u2713" : "\u26D4";
                String blockLabel = isBlocked ? ComposeStrings.stringResourceInGroup(composer2, 1350018006, R.string.action_unblock, composer2, 0) : ComposeStrings.stringResourceInGroup(composer2, 1350102264, R.string.action_block, composer2, 0);
                long blockColor = isBlocked ? colors.getText() : colors.getWarning();
                boolean blockChanged = composer2.changed(onDismiss) | composer2.changed(onToggleBlock);
                Object blockClick = composer2.rememberedValue();
                if (blockChanged || blockClick == Composer.Companion.getEmpty()) {
                    blockClick = new SequentialAction(onDismiss, onToggleBlock, 2);
                    composer2.updateRememberedValue(blockClick);
                }
                // The icon here varies with isBlocked, so its field gets 0 instead of 3072; the
                // trailing 16 sets bit 4 of the defaults mask, marking the fifth argument as
                // omitted.
                ZionSheetKt.ZionSheetActionRow_T042LqI(blockLabel, (Function0) blockClick, blockColor, blockIcon, false, composer2, 0, 16);
            } else {
                composer2.startReplaceGroup(1346060453);
            }
            composer2.endReplaceGroup();
            if (!isGroupChat && !isOfficialChannel) {
                composer2.startReplaceGroup(1350451324);
                // selectMode only switches the label between leaving and entering select mode; the
                // click is the same onEnterSelectMode pairing either way.
                String selectLabel = selectMode ? ComposeStrings.stringResourceInGroup(composer2, 1350540914, R.string.action_select_exit, composer2, 0) : ComposeStrings.stringResourceInGroup(composer2, 1350629202, R.string.action_select_mode, composer2, 0);
                long selectColor = colors.getAccent();
                boolean selectChanged = composer2.changed(onDismiss) | composer2.changed(onEnterSelectMode);
                Object selectClick = composer2.rememberedValue();
                if (selectChanged || selectClick == Composer.Companion.getEmpty()) {
                    selectClick = new SequentialAction(onDismiss, onEnterSelectMode, 3);
                    composer2.updateRememberedValue(selectClick);
                }
                ZionSheetKt.ZionSheetActionRow_T042LqI(selectLabel, (Function0) selectClick, selectColor, "\u2611", false, composer2, 3072, 16);
            } else {
                composer2.startReplaceGroup(1346060453);
            }
            composer2.endReplaceGroup();
            if (!isGroupChat && !isOfficialChannel) {
                composer2.startReplaceGroup(1350952067);
                // The delete row is set apart by a spacer of 10 and a divider, and it uses the
                // danger color.
                ColumnSpacing.addSpacer(10.0F, 6, composer2, Modifier.Companion);
                ZionSheetKt.ZionSheetDivider(composer2, 0);
                String deleteLabel = StringResources_androidKt.stringResource(R.string.action_delete, composer2, 0);
                long deleteColor = colors.getDanger();
                boolean deleteChanged = composer2.changed(onDismiss) | composer2.changed(onDeleteConversation);
                Object deleteClick = composer2.rememberedValue();
                if (deleteChanged || deleteClick == Composer.Companion.getEmpty()) {
                    deleteClick = new SequentialAction(onDismiss, onDeleteConversation, 5);
                    composer2.updateRememberedValue(deleteClick);
                }
                ZionSheetKt.ZionSheetActionRow_T042LqI(deleteLabel, (Function0) deleteClick, deleteColor, "\u2715", false, composer2, 3072, 16);
            } else {
                composer2.startReplaceGroup(1346060453);
            }
            composer2.endReplaceGroup();
            // The cancel button calls onDismiss without any pairing and appears in all three
            // layouts.
            ColumnSpacing.addSpacer(16.0F, 6, composer2, Modifier.Companion);
            ZionSheetKt.ZionSheetCancelButton(onDismiss, null, composer2, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skipped pass keeps the previous rows; Unit is returned either way as the lambda's
            // result.
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
