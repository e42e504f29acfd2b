/*
 * Item content lambda for a lazy list of ChatPreview rows. For the row at index it reads the chat
 * from items, works out the selection offset and two shared state values, and remembers the row's
 * callbacks in the composer's slot table. It then hands everything to
 * ChatsScreenKt.SwipeableConversationRowDefault and draws a section divider. Pinned chats also get
 * a ChatDragHandler and an ActionThunk; unpinned chats pass null for both.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Composable lambda for a single {@code LazyItemScope} content.
 */
public final class LazyItemContent3 implements kotlin.jvm.functions.Function4 {
    public final List items;
    public final ChatViewModel listState;
    public final List itemKeys;
    public final float spacing;
    public final MutableState selectedState;
    public final MutableState labelState;
    public final MutableState widthState;
    public final MutableState heightState;
    public final MutableState offsetState;
    public final MutableState visibleState;

    public LazyItemContent3(List items, ChatViewModel listState, List itemKeys, float spacing, MutableState selectedState, MutableState labelState, MutableState widthState, MutableState heightState, MutableState offsetState, MutableState visibleState) {
        this.items = items;
        this.listState = listState;
        this.itemKeys = itemKeys;
        this.spacing = spacing;
        this.selectedState = selectedState;
        this.labelState = labelState;
        this.widthState = widthState;
        this.heightState = heightState;
        this.offsetState = offsetState;
        this.visibleState = visibleState;
    }

    public void invoke(LazyItemScope lazyItem, int index, Composer composer, int i2) {
        int dirty = i2;
        // Bits 0x6 describe lazyItem: if the caller left them 0, composer.changed picks 4
        // (changed) or 2 (same). Bits 0x30 work the same way for index, with 32 or 16.
        if ((i2 & 6) == 0) {
            dirty = i2 | (composer.changed(lazyItem) ? 4 : 2);
        }
        if ((i2 & 0x30) == 0) {
            dirty |= (composer.changed(index) ? 32 : 16);
        }

        // 0x93 is 147 and 146 is 2|16|128, so the body is skipped only when lazyItem and index are
        // both marked same, bit 128 is set and the 1 bit is clear. For example, dirty 18 gives 18
        // & 147 = 18, which is not 146, so the body runs.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // An index outside items throws IndexOutOfBoundsException, and each element must be a
            // ChatPreview.
            ChatPreview chat = (ChatPreview) items.get(index);
            // This group wraps every remembered value below and is closed just before tracing
            // ends. Their slot order must therefore be the same on every composition.
            composer.startReplaceGroup(-630042122);
            SelectedItem selectedItem = (SelectedItem) selectedState.getValue();
            String selectedPeer = selectedItem != null ? selectedItem.peer : null;
            boolean isSelected = CoroutineUtils.areEqual(selectedPeer, chat.getPeer());
            float offset = 0.0f;
            // The offset comes from the selected item only when its peer matches this chat's peer;
            // every other row uses 0.
            if (isSelected) {
                SelectedItem selectedItem2 = (SelectedItem) selectedState.getValue();
                if (selectedItem2 != null) {
                    offset = selectedItem2.offset;
                }
            }

            // labelState must hold a String and widthState a Number; they become the third and
            // fourth row arguments.
            String timeStatus = (String) labelState.getValue();
            int unreadCount = ((Number) widthState.getValue()).intValue();

            Function1 onSwipeCallback = null;
            if (chat.isPinned()) {
                composer.startReplaceGroup(-629513821);
                List itemKeys = this.itemKeys;
                boolean updated1 = composer.changedInstance(itemKeys);
                ChatPreview chat2 = chat;
                boolean updated2 = updated1 | composer.changedInstance(chat2);
                float spacing = this.spacing;
                boolean updated3 = updated2 | composer.changed(spacing);
                // Each remember step compares against Composer.Companion.getEmpty(), so a value is
                // built on first composition and rebuilt only when a key changes. Here the keys
                // are itemKeys, chat and spacing; selectedState is captured but is not a key.
                Object rememberedValue = composer.rememberedValue();
                if (updated3 || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new ChatDragHandler(itemKeys, chat2, spacing, selectedState);
                    composer.updateRememberedValue(rememberedValue);
                }
                onSwipeCallback = (Function1) rememberedValue;
                composer.endReplaceGroup();
            } else {
                // The unpinned branch opens an empty group under a different key. This way the two
                // branches never share slot positions when a chat's pinned state flips.
                composer.startReplaceGroup(-627780766);
                composer.endReplaceGroup();
            }

            Function0 itemAction = null;
            if (chat.isPinned()) {
                composer.startReplaceGroup(-627637143);
                ChatViewModel listState2 = this.listState;
                // This ActionThunk is rebuilt only when listState changes instance.
                boolean changed = composer.changedInstance(listState2);
                Object rememberedValue2 = composer.rememberedValue();
                if (changed || rememberedValue2 == Composer.Companion.getEmpty()) {
                    rememberedValue2 = new ActionThunk(selectedState, listState2);
                    composer.updateRememberedValue(rememberedValue2);
                }
                itemAction = (Function0) rememberedValue2;
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-627385950);
                composer.endReplaceGroup();
            }

            ChatPreview chat3 = chat;
            // This callback is keyed on the chat alone, although it also captures labelState.
            boolean changed2 = composer.changedInstance(chat3);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed2 || rememberedValue3 == Composer.Companion.getEmpty()) {
                rememberedValue3 = new ActionThunk(2, chat3, labelState);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function0 dismissAction = (Function0) rememberedValue3;

            ChatViewModel listState3 = this.listState;
            // This callback is rebuilt when either the list state or the chat changes.
            boolean changed3 = composer.changedInstance(listState3) | composer.changedInstance(chat3);
            Object rememberedValue4 = composer.rememberedValue();
            if (changed3 || rememberedValue4 == Composer.Companion.getEmpty()) {
                rememberedValue4 = new ActionThunk(3, listState3, chat3);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function0 onStateChange = (Function0) rememberedValue4;

            ChatPreview chat4 = chat;
            boolean changed4 = composer.changedInstance(chat4);
            Object rememberedValue5 = composer.rememberedValue();
            MutableState visibleState = this.visibleState;
            MutableState offsetState = this.offsetState;
            MutableState heightState = this.heightState;
            if (changed4 || rememberedValue5 == Composer.Companion.getEmpty()) {
                // The final int selects the callback kind: 0 here and 1 for the next callback,
                // with the same captured states otherwise.
                ChatRowCallback chatRowCallback = new ChatRowCallback(chat4, heightState, offsetState, visibleState, this.labelState, this.widthState, 0);
                composer.updateRememberedValue(chatRowCallback);
                rememberedValue5 = chatRowCallback;
            }
            Function0 onLeftSwipe = (Function0) rememberedValue5;

            ChatPreview chat5 = chat;
            boolean changed5 = composer.changedInstance(chat5);
            Object rememberedValue6 = composer.rememberedValue();
            if (changed5 || rememberedValue6 == Composer.Companion.getEmpty()) {
                rememberedValue6 = new ChatRowCallback(chat5, heightState, offsetState, visibleState, this.labelState, this.widthState, 1);
                composer.updateRememberedValue(rememberedValue6);
            }

            ChatsScreenKt.SwipeableConversationRowDefault(
                chat5,
                listState3,
                timeStatus,
                unreadCount,
                offset,
                onSwipeCallback,
                itemAction,
                dismissAction,
                onStateChange,
                onLeftSwipe,
                (Function0) rememberedValue6,
                composer);
            ChatsScreenKt.showSectionDivider(composer);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping reuses the previously composed row and reads none of the states.
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object lazyItem, Object index, Object composer, Object changed) {
        // This bridges to the generic Function4 interface. The boxed index and flags are unboxed,
        // so null arguments throw, and Unit is returned.
        invoke((LazyItemScope) lazyItem, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
