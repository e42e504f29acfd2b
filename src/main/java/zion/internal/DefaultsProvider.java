package zion.internal;

import androidx.compose.animation.core.TransitionKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.ShapesKt;
import androidx.compose.material3.ShortNavigationBarKt;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.material3.TypographyKt;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.material3.WideNavigationRail_androidKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.lifecycle.ViewModelLazy;

import com.bravirel.core.ZionServer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One no-argument provider for many fixed results; the kind given at construction picks which
 * branch invoke runs, and it never changes afterwards.
 */
public final class DefaultsProvider implements Function0 {
    public final int kind;

    public DefaultsProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 28 map to fixed calls; any other value, negatives included, falls through to
        // the default branch.
        switch (this.kind) {
            case 0: return SearchBarDefaults.i();
            case 1: return SelectionContainerKt.e();
            case 2: return SelectionRegistrarKt.a();
            case 3: return ShapesKt.a();
            case 4: return ShortNavigationBarKt.a();
            case 5: return SnackbarHostKt.b();
            case 6: return SpanStyleKt.a();
            case 7: return new eg(uc1.a);
            case 8: return SurfaceKt.a();
            case 9: return TextContextMenuProviderKt.a();
            case 10: return TextContextMenuProviderKt.b();
            case 11: return TextFieldSelectionStateKt.b();
            case 12: return TextKt.c();
            case 13: return TextLinkScope.f();
            case 14: return TextLinkScope.g();
            case 15: return TextSelectionColorsKt.a();
            case 16: return TopAppBarDefaults.d();
            case 17: return TopAppBarDefaults.a();
            case 18: return TopAppBarDefaults.c();
            case 19: return TopAppBarDefaults.b();
            case 20: return TransitionKt.a();
            case 21: return TypographyKt.a();
            case 22: return new f31();
            case 23: return ViewModelLazy.a();
            case 24: return WideNavigationRailKt.f();
            case 25: return WideNavigationRailKt.b();
            case 26: return WideNavigationRail_androidKt.c();
            case 27: {
                // Reading the field only makes sure that class is initialized before returning;
                // the value itself is discarded.
                int zero = ZionBadges.zero;  // forces class initialization
                return Unit.INSTANCE;
            }
            case 28: {
                // Posts the runnable to the main handler and returns at once, so it runs later on
                // that thread, not during invoke.
                AppServices.mainHandler.post(new DispatchRunnable3(7));
                return Unit.INSTANCE;
            }
            default: return ZionServer.a();
        }
    }
}
