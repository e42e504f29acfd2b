/*
 * Renders one row of a lazy list: the item string at the index appears as a pending outgoing row
 * with a remembered click action, followed by a section divider.
 */
package zion.internal;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyItemContent2 implements kotlin.jvm.functions.Function4 {
   public final ChatViewModel controller;
   public final List items;

      public LazyItemContent2(List items, ChatViewModel controller) {
         super();
         this.items = items;
         this.controller = controller;
      }

      public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
         int dirty;
         // When the bits under mask 6 are zero, the scope's change state is unknown, so the
         // composer is asked: 4 marks it changed and 2 unchanged.
         if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
         } else {
            dirty = changed;
         }

         // The index is handled the same way under mask 48: 32 marks it changed and 16 unchanged.
         if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
         }

         // The body is skipped only when dirty & 147 equals 146. That means the scope is unchanged
         // (2), the index is unchanged (16), bit 128 is set and bit 0 is clear.
         if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }

            String item = (String)this.items.get(index);
            composer.startReplaceGroup(-161835930);
            ChatViewModel model = this.controller;
            boolean invalid = composer.changedInstance(model) | composer.changed(item);
            Object remembered = composer.rememberedValue();
            // A new PendingRowAction of kind 2 is built when the model instance or the item has
            // changed, or when nothing has been remembered yet; otherwise the stored one is
            // reused.
            if (invalid || remembered == Composer.Companion.getEmpty()) {
               remembered = new PendingRowAction(model, item, 2);
               composer.updateRememberedValue(remembered);
            }

            ChatsScreenKt.showPendingOutRow(item, model, (Function0)remembered, composer, 0);
            ChatsScreenKt.showSectionDivider(composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }

            return;
         }

         composer.skipToGroupEnd();
      }

      @Override
      public Object invoke(Object p1, Object p2, Object p3, Object p4) {
         // Generic entry point: it unboxes the index and the changed mask, then returns Unit.
         this.invoke((LazyItemScope)p1, ((Number)p2).intValue(), (Composer)p3, ((Number)p4).intValue());
         return Unit.INSTANCE;
      }
   }
