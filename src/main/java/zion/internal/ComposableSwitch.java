package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

/**
 * One class stands in for many composables. variant selects the call and changed is passed
 * through.
 */
public final class ComposableSwitch implements ComposableContent {
   public final int variant;
   public final int changed;

   public ComposableSwitch(int changed, int variant) {
      this.variant = variant;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      int variant = this.variant;
      Unit unit = Unit.INSTANCE;
      int changed = this.changed;
      // flagsArg is never read.
      Composer composer = (Composer)composerArg;
      // Callers depend on these numbers, so renumbering changes what is drawn. Any value above 14
      // or below 0 draws ZionSheetDivider.
      switch (variant) {
         case 0:
            ChatMessageKt.ChatMessageContent(composer, changed);
            return unit;
         case 1:
            ChatMessageKt.ChatMessageRow(composer, changed);
            return unit;
         case 2:
            ChatMessageKt.ChatMessageHeader(composer, changed);
            return unit;
         case 3:
            ChatMessageKt.ChatMessageFooter(composer, changed);
            return unit;
         case 4:
            ChatsScreenKt.ChatsScreenContent(composer, changed);
            return unit;
         case 5:
            ChatsScreenKt.ChatsEmptyState(composer, changed);
            return unit;
         case 6:
            // Variants 6, 7, 12, 13, 14 and the default pass changed | 1 through
            // updateChangedFlags. The others forward changed unchanged.
            KeepAliveSectionKt.KeepAliveToggleSection(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return unit;
         case 7:
            KeepAliveSectionKt.KeepAliveToggleSection(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return unit;
         case 8:
            SettingsScreenKt.SettingsContent(composer, changed);
            return unit;
         case 9:
            ThemeSelectionScreenKt.ThemeSelectionContent(composer, changed);
            return unit;
         case 10:
            ThemeSelectionScreenKt.ThemeOptionList(composer, changed);
            return unit;
         case 11:
            ThemeSelectionScreenKt.ThemePreview(composer, changed);
            return unit;
         case 12:
            UgcSafetySectionKt.UgcSafetySection(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return unit;
         case 13:
            ZionBatteryOptimizationPromptKt.ZionBatteryOptimizationPrompt(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return unit;
         case 14:
            ZionBatteryOptimizationPromptKt.ZionBatteryOptimizationPrompt(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return unit;
         default:
            ZionSheetKt.ZionSheetDivider(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            return unit;
      }
   }
}
