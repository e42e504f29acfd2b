/*
 * Composable that connects a suspending back handler to the activity's OnBackPressedDispatcher. It
 * keeps the newest onBack through rememberUpdatedState and remembers one BackHandlerCallback per
 * composition, together with a coroutine scope bound to the composition. It refreshes the
 * callback's onBack and scope whenever they change. A LaunchedEffect keyed on enabled runs a
 * PredictiveBackEffect for that callback, and a DisposableEffect keyed on the lifecycle owner and
 * dispatcher runs a registration built from them. Each remember step has its own replaceable group
 * and stores a value only on first composition or when its inputs change.
 */
package zion.internal;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.LifecycleOwner;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public abstract class PredictiveBackHandlerKt {
    public static final void PredictiveBackHandler(boolean enabled, Function2 onBack, Composer $composer, int $changed, int $default) {
        Composer $composer2 = $composer.startRestartGroup(-642000585);
        int enabledIsDefault = $default & 1;
        int $dirty;
        // Bits 1 to 3 of $dirty describe enabled: 6 when defaulted, 4 when changed, 2 when
        // unchanged. Bits 4 to 6 do the same for onBack with 0x30, 32 and 16.
        if (enabledIsDefault != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(enabled) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x30) == 0) {
            $dirty |= $composer2.changed(onBack) ? 32 : 16;
        }
        // Skips only when both arguments are unchanged and no run is forced. For example, 2 for
        // enabled plus 16 for onBack gives 18 and skips, while 20, with enabled changed, runs.
        if (($dirty & 0x13) == 18 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (enabledIsDefault != 0) {
                enabled = true;
            }
            // Shifting by 3 moves onBack's bits into the first parameter slot, for example 32 >> 3
            // = 4, so rememberUpdatedState sees whether onBack changed.
            State currentOnBack = SnapshotStateKt.rememberUpdatedState(onBack, $composer2, $dirty >> 3 & 0xe);
            $composer2.startReplaceableGroup(-723524056);
            $composer2.startReplaceableGroup(-3687241);
            Object rememberedValue = $composer2.rememberedValue();
            final Composer.Companion companion = Composer.Companion;
            if (rememberedValue == companion.getEmpty()) {
                // The scope is wrapped in a canceller so it is cancelled when the remembered value
                // leaves the composition.
                CoroutineScope compositionScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, $composer2);
                CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(compositionScope);
                $composer2.updateRememberedValue(canceller);
                rememberedValue = canceller;
            }
            $composer2.endReplaceableGroup();
            final CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedValue).getCoroutineScope();
            $composer2.endReplaceableGroup();
            $composer2.startReplaceableGroup(-1071578902);
            Object rememberedValue2 = $composer2.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                Function2 initialOnBack = (Function2) currentOnBack.getValue();
                // Built only once, with the enabled value of the first composition. Later values
                // of enabled are passed to PredictiveBackEffect instead of this constructor.
                BackHandlerCallback newCallback = new BackHandlerCallback(enabled);
                rememberedValue2 = newCallback;
                newCallback.scope = coroutineScope;
                newCallback.onBack = initialOnBack;
                $composer2.updateRememberedValue(rememberedValue2);
            }
            final BackHandlerCallback backHandlerCallback = (BackHandlerCallback) rememberedValue2;
            $composer2.endReplaceableGroup();
            Function2 latestOnBack = (Function2) currentOnBack.getValue();
            $composer2.startReplaceableGroup(-1071578713);
            final boolean changed = $composer2.changed(latestOnBack) | $composer2.changed(coroutineScope);
            final Object rememberedValue3 = $composer2.rememberedValue();
            // Storing Unit only marks the group as initialized. The block reassigns onBack and
            // scope on the first run and whenever either input has changed.
            if (changed || rememberedValue3 == companion.getEmpty()) {
                backHandlerCallback.onBack = (Function2) currentOnBack.getValue();
                backHandlerCallback.scope = coroutineScope;
                $composer2.updateRememberedValue(Unit.INSTANCE);
            }
            $composer2.endReplaceableGroup();
            Boolean enabledKey = enabled;
            $composer2.startReplaceableGroup(-1071578541);
            final boolean changed2 = $composer2.changed(backHandlerCallback) | $composer2.changed(enabled);
            Object rememberedValue4 = $composer2.rememberedValue();
            if (changed2 || rememberedValue4 == companion.getEmpty()) {
                // Rebuilt when the callback or enabled changes, so the launched effect gets the
                // current pair.
                rememberedValue4 = new PredictiveBackEffect(backHandlerCallback, enabled, null, 2);
                $composer2.updateRememberedValue(rememberedValue4);
            }
            Function2 backEffect = (Function2) rememberedValue4;
            $composer2.endReplaceableGroup();
            // $dirty & 0xe forwards enabled's change bits as the effect's flags.
            EffectsKt.LaunchedEffect(enabledKey, backEffect, $composer2, $dirty & 0xe);
            final OnBackPressedDispatcherOwner current = LocalOnBackPressedDispatcherOwner.INSTANCE.getCurrent($composer2, 6);
            // Without a dispatcher owner it logs the error and returns without registering
            // anything.
            if (current == null) {
                ErrorUtils.logError("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner");
                return;
            }
            OnBackPressedDispatcher onBackPressedDispatcher = current.getOnBackPressedDispatcher();
            final LifecycleOwner lifecycleOwner = $composer2.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner());
            $composer2.startReplaceableGroup(-1071578150);
            final boolean changed3 = $composer2.changed(onBackPressedDispatcher) | $composer2.changed(lifecycleOwner) | $composer2.changed(backHandlerCallback);
            Object rememberedValue5 = $composer2.rememberedValue();
            if (changed3 || rememberedValue5 == companion.getEmpty()) {
                // Rebuilt when the dispatcher, the lifecycle owner or the callback changes,
                // although DisposableEffect is keyed only on the first two.
                rememberedValue5 = new DispatcherCallbackRegistration(onBackPressedDispatcher, lifecycleOwner, backHandlerCallback, 1);
                $composer2.updateRememberedValue(rememberedValue5);
            }
            Function1 registration = (Function1) rememberedValue5;
            $composer2.endReplaceableGroup();
            EffectsKt.DisposableEffect(lifecycleOwner, onBackPressedDispatcher, registration, $composer2, 0);
        }
        final ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // A restart of this scope calls back with the same arguments and masks, so a defaulted
            // enabled resolves to true again.
            endRestartGroup.updateScope(new PredictiveBackUpdate(enabled, onBack, $changed, $default, 1));
        }
    }
}
