/*
 * Renders one row of a lazy chat list inside Compose. The four-argument invoke unboxes its
 * arguments and calls the typed invoke. That method records which parameters changed, then either
 * skips the group or looks up the item by index. When it runs, it remembers three ActionInvoker2
 * callbacks bound to the view model and item and draws the row followed by a section divider. The
 * items list and view model are captured at construction and read on every recomposition.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;
import kotlin.Unit;

public final class ListItemContent implements kotlin.jvm.functions.Function4 {
    /**
     * Indexed by the index the lazy list passes in; get throws if an index falls outside it.
     */
    public final List items;
    public final ChatViewModel viewModel;

    public ListItemContent(List items, ChatViewModel viewModel) {
        this.items = items;
        this.viewModel = viewModel;
    }

    public final void invoke(LazyItemScope lazyItemScope, int index, Composer composer, int changed) {
        int dirty;
        // When the caller left the scope's change bits unset, the composer decides: 4 marks it
        // changed and 2 unchanged. Bits the caller already set are kept as passed.
        if ((changed & 6) == 0) {
            if (composer.changed(lazyItemScope)) {
                dirty = 4;
            } else {
                dirty = 2;
            }
            dirty |= changed;
        } else {
            dirty = changed;
        }
        // The same applies to the index in the next bit pair: 32 if it changed, 16 if not, so an
        // index that moved from 3 to 4 yields 32.
        if ((changed & 48) == 0) {
            if (composer.changed(index)) {
                dirty |= 32;
            } else {
                dirty |= 16;
            }
        }
        // Masking with 147 gives 146 only when bits 2, 16 and 128 are set and bit 0 is clear; only
        // then may the row be skipped. Any other combination runs the body.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            ListItem listItem = (ListItem) this.items.get(index);
            // The replace group brackets the remembered slots so they stay aligned with this row;
            // it is closed after the divider.
            composer.startReplaceGroup(-1380503568);
            ChatViewModel chatViewModel = this.viewModel;
            // Each callback is rebuilt when the view model instance or the item changes, or when
            // the slot still holds the empty marker on first composition. Otherwise the stored
            // callback is reused.
            boolean invalid = composer.changedInstance(chatViewModel) | composer.changed(listItem);
            Object obj = composer.rememberedValue();
            if (invalid || obj == Composer.Companion.getEmpty()) {
                obj = new ActionInvoker2(chatViewModel, listItem, 0);
                composer.updateRememberedValue(obj);
            }
            Invokable0 firstAction = (Invokable0) obj;
            // The three remembered values are read in a fixed order because slots are matched by
            // position. Reordering them or making one conditional would hand a callback to the
            // wrong argument.
            boolean invalid2 = composer.changedInstance(chatViewModel) | composer.changed(listItem);
            Object obj2 = composer.rememberedValue();
            if (invalid2 || obj2 == Composer.Companion.getEmpty()) {
                obj2 = new ActionInvoker2(chatViewModel, listItem, 1);
                composer.updateRememberedValue(obj2);
            }
            Invokable0 secondAction = (Invokable0) obj2;
            boolean invalid3 = composer.changedInstance(chatViewModel) | composer.changed(listItem);
            Object obj3 = composer.rememberedValue();
            if (invalid3 || obj3 == Composer.Companion.getEmpty()) {
                obj3 = new ActionInvoker2(chatViewModel, listItem, 2);
                composer.updateRememberedValue(obj3);
            }
            // Kinds 0, 1 and 2 map to the first, second and third callback arguments, in that
            // order.
            ChatsScreenKt.showPendingTempChatInRow(listItem, chatViewModel, firstAction, secondAction, (Invokable0) obj3, composer);
            ChatsScreenKt.showSectionDivider(composer);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Reached when nothing changed, reusing the previous output of this group.
        composer.skipToGroupEnd();
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
