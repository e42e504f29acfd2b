/*
 * Installs a back-press handler from Compose. A BackPressCallback is remembered once and handed
 * the lambda as a State from rememberUpdatedState, so it can read the newest lambda without being
 * rebuilt. An EnableBackCallback built from that callback and the enabled flag runs as a
 * SideEffect after each composition. A DisposableEffect keyed on the lifecycle owner and the back
 * dispatcher runs the DispatcherCallbackRegistration lambda built from the dispatcher, owner and
 * callback. When this call needs recomposing, it is replayed with the same arguments through
 * BackHandlerRecompose.
 */
package zion.internal;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class BackHandlerKt {
    /**
     * changed holds three change bits per parameter, with z in bits 1–2 and function0 in bits 4–5;
     * i10 marks which parameters take their defaults.
     */
    public static final void BackHandler(boolean z, Function0 function0, Composer composer, int changed, int i10) {
        int i11;
        ScopeUpdateScope scopeUpdateScope;
        Composer composerStartRestartGroup = composer.startRestartGroup(-361453782);
        // Bit 0 of the defaults mask: the enabled flag falls back to true
        int i12 = i10 & 1;
        if (i12 != 0) {
            i11 = changed | 6;
        } else if ((changed & 6) == 0) {
            // A value of 4 means the argument differs from the last composition and 2 means it is
            // the same; the composer is asked only when the caller did not already know.
            i11 = (composerStartRestartGroup.changed(z) ? 4 : 2) | changed;
        } else {
            i11 = changed;
        }
        if ((i10 & 2) != 0) {
            i11 |= 48;
        } else if ((changed & 48) == 0) {
            i11 |= composerStartRestartGroup.changed(function0) ? 32 : 16;
        }
        // Example: changed 0, defaults 0 and both arguments unchanged give 2|16 = 18, and 18 & 19
        // == 18, so the body is skipped whenever the composer allows skipping.
        if ((i11 & 19) == 18 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if (i12 != 0) {
                z = true;
            }
            // Shifting right by three moves function0's change bits into the first slot, which is
            // the slot rememberUpdatedState reads.
            State stateRememberUpdatedState = SnapshotStateKt.rememberUpdatedState(function0, composerStartRestartGroup, (i11 >> 3) & 14);
            composerStartRestartGroup.startReplaceableGroup(-971159753);
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The callback is created only when the slot is empty, so later passes reuse the same
            // instance that was registered.
            if (objRememberedValue == companion.getEmpty()) {
                objRememberedValue = new BackPressCallback(z, stateRememberUpdatedState);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            BackPressCallback backPressCallback = (BackPressCallback) objRememberedValue;
            composerStartRestartGroup.endReplaceableGroup();
            composerStartRestartGroup.startReplaceableGroup(-971159481);
            // This side-effect lambda is rebuilt when the callback or the enabled flag changes, so
            // it always captures the current flag.
            boolean zChanged = composerStartRestartGroup.changed(backPressCallback) | composerStartRestartGroup.changed(z);
            Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
            if (zChanged || objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = new EnableBackCallback(backPressCallback, z);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
            }
            Function0 sideEffect = (Function0) objRememberedValue2;
            composerStartRestartGroup.endReplaceableGroup();
            EffectsKt.SideEffect(sideEffect, composerStartRestartGroup, 0);
            OnBackPressedDispatcherOwner current = ComposeWindowResolver.INSTANCE.getCurrent(composerStartRestartGroup, 6);
            // Without an owner there is no dispatcher, so the method calls ErrorUtils.fail with
            // the message and stops before any registration.
            if (current == null) {
                ErrorUtils.fail("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner");
                return;
            }
            OnBackPressedDispatcher onBackPressedDispatcher = current.getOnBackPressedDispatcher();
            LifecycleOwner lifecycleOwner = composerStartRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner());
            composerStartRestartGroup.startReplaceableGroup(-971159120);
            // A new registration lambda is made when the dispatcher, the lifecycle owner or the
            // callback changes.
            boolean zChanged2 = composerStartRestartGroup.changed(onBackPressedDispatcher) | composerStartRestartGroup.changed(lifecycleOwner) | composerStartRestartGroup.changed(backPressCallback);
            Object objRememberedValue3 = composerStartRestartGroup.rememberedValue();
            if (zChanged2 || objRememberedValue3 == companion.getEmpty()) {
                objRememberedValue3 = new DispatcherCallbackRegistration(onBackPressedDispatcher, lifecycleOwner, backPressCallback, 0);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue3);
            }
            Function1 disposableEffect = (Function1) objRememberedValue3;
            composerStartRestartGroup.endReplaceableGroup();
            // Keyed on the lifecycle owner and the dispatcher, so a change to either disposes the
            // previous effect and runs the current lambda; a new lambda with unchanged keys does
            // not restart it.
            EffectsKt.DisposableEffect(lifecycleOwner, onBackPressedDispatcher, disposableEffect, composerStartRestartGroup, 0);
        }
        // A null scope means nothing read here can trigger a recomposition; otherwise the scope
        // replays the call with the original changed and defaults masks.
        scopeUpdateScope = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScope == null) {
            return;
        }
        scopeUpdateScope.updateScope(new BackHandlerRecompose(z, function0, changed, i10, 0));
    }
}
