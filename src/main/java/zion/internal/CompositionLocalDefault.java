/*
 * Supplies default values for many composition locals through one Function0 class. The index
 * stored at construction selects which library factory invoke calls, so a single type stands in
 * for many distinct default lambdas. Most cases delegate straight to a library function; a few
 * return Unit, build a holder or throw.
 */
package zion.internal;

import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.OverscrollConfiguration_androidKt;
import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimation;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.material.ripple.RippleThemeKt;
import androidx.compose.material3.InteractiveComponentSizeKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.ModalBottomSheet_androidKt;
import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.material3.RippleKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.ManagedRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistryKt;
import androidx.compose.runtime.saveable.SaveableStateHolderKt;
import androidx.compose.runtime.saveable.SaveableStateRegistryKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CompositionLocalDefault implements Function0 {
    /**
     * Values 0 through 28 each have their own case; any other value, negative or larger, reaches
     * the default branch.
     */
    public final int index;

    public CompositionLocalDefault(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Kept in a local because two cases, 3 and 9, return it.
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                // Indices 0 to 2 each call a different DragGestureDetectorKt function, so
                // neighbouring indices are not interchangeable.
                return DragGestureDetectorKt.e();
            case 1:
                return DragGestureDetectorKt.h();
            case 2:
                return DragGestureDetectorKt.a();
            case 3:
                return unit;
            case 4:
                return IndicationKt.a();
            case 5:
                return InspectionTablesKt.a();
            case 6:
                return InteractiveComponentSizeKt.b();
            case 7:
                return InteractiveComponentSizeKt.a();
            case 8:
                return LazyLayoutItemAnimation.a();
            case 9:
                {
                    // Reading this static field makes the JVM initialize LocalValues if that has
                    // not happened yet; the value read is discarded and Unit is returned.
                    LocalValueHolder holder = LocalValues.DEFAULT;
                    return unit;
                }
            case 10:
                return LocalLifecycleOwnerKt.a();
            case 11:
                return LocalRetainedValuesStoreKt.b();
            case 12:
                // Index 12 has no default value, so invoking an instance built with it always
                // throws.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 13:
                return LocalViewModelStoreOwner.a();
            case 14:
                return ManagedRetainedValuesStoreKt.a();
            case 15:
                return MaterialThemeKt.e();
            case 16:
                return MaterialThemeKt.c();
            case 17:
                return ModalBottomSheet_androidKt.a();
            case 18:
                return NavigationBarKt.j();
            case 19:
                return NavigationRailKt.d();
            case 20:
                return OverscrollConfiguration_androidKt.a();
            case 21:
                // Index 21 builds a fresh ValueHolder around CollectionsEmpty.INSTANCE on every
                // call instead of returning a shared one.
                return new ValueHolder(CollectionsEmpty.INSTANCE);
            case 22:
                return PlatformSelectionBehaviors_androidKt.a();
            case 23:
                return PullToRefreshKt.b();
            case 24:
                return ReceiveContentConfigurationKt.a();
            case 25:
                return RetainedValuesStoreRegistryKt.a();
            case 26:
                return RippleKt.a();
            case 27:
                return RippleThemeKt.a();
            case 28:
                return SaveableStateHolderKt.a();
            default:
                // For example, index 29 or -1 lands here and calls SaveableStateRegistryKt.a.
                return SaveableStateRegistryKt.a();
        }
    }
}
