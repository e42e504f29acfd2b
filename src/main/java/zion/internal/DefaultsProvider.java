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
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material3.DefaultShortNavigationBarOverride;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.material3.tokens.TypographyTokensKt;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.UUID;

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
        // the default branch. Kinds 0 to 26 are library lambdas (mostly CompositionLocal defaults,
        // which the libraries run themselves): the ones Java can express return the same value,
        // the others (private library state, obfuscated classes) throw.
        switch (this.kind) {
            case 0: return Boolean.TRUE; // SearchBarDefaults.enterAlwaysSearchBarScrollBehavior canScroll
            case 1: return new SelectionRegistrarImpl(); // SelectionContainer's registrar
            case 2: return null; // LocalSelectionRegistrar default
            case 3: return new Shapes(); // LocalShapes default
            case 4: return DefaultShortNavigationBarOverride.INSTANCE; // LocalShortNavigationBarOverride default
            case 5: return Unit.INSTANCE; // SnackbarHost animatedOpacity finish callback
            case 6: throw library("SpanStyle resolveSpanStyleDefaults");
            case 7: throw library("kind 7");
            case 8: throw library("Surface LocalAbsoluteTonalElevation");
            case 9: return null; // a text context-menu provider default
            case 10: return null; // a text context-menu provider default
            case 11: return "onTapTextField"; // TextFieldSelectionState tap-gesture trace label
            case 12: return TypographyTokensKt.getDefaultTextStyle(); // LocalTextStyle default
            case 13: throw library("TextLinkScope textRange offset");
            case 14: throw library("TextLinkScope textRange offset");
            case 15: throw library("LocalTextSelectionColors");
            case 16: return Boolean.TRUE; // a TopAppBarDefaults scroll behavior canScroll
            case 17: return Boolean.TRUE; // a TopAppBarDefaults scroll behavior canScroll
            case 18: return Boolean.TRUE; // a TopAppBarDefaults scroll behavior canScroll
            case 19: return Boolean.TRUE; // a TopAppBarDefaults scroll behavior canScroll
            case 20: throw library("Transition SeekableStateObserver");
            case 21: return new Typography(); // LocalTypography default
            case 22: throw library("kind 22");
            case 23: return CreationExtras.Empty.INSTANCE; // ViewModelLazy's default extras
            case 24: throw library("a WideNavigationRail override default");
            case 25: throw library("a WideNavigationRail override default");
            case 26: return UUID.randomUUID(); // ModalWideNavigationRailDialog id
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
            // ZionServer's own lazy address initializer (merged in here); ZionServer runs it itself.
            default: throw library("ZionServer address initializer");
        }
    }

    private static UnsupportedOperationException library(String what) {
        return new UnsupportedOperationException("library lambda: " + what);
    }
}
