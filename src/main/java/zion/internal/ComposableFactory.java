/*
 * Maps an integer kind to one zero-argument factory, so a single class can stand for many
 * no-argument functions. invoke switches on the kind fixed at construction and returns what the
 * matching static call or constant yields. Kinds 0 to 28 each have their own branch, and any other
 * value, negatives included, falls to the default branch.
 */
package zion.internal;

import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.text.AutofillHighlightKt;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.material3.AlertDialogKt;
import androidx.compose.material3.AppBarDslKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarDefaults;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.DateInputKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.material3.internal.BasicEdgeToEdgeDialog_androidKt;
import androidx.compose.runtime.ComputedProvidableCompositionLocal;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;

import java.util.List;
import kotlin.Unit;

public final class ComposableFactory implements Invokable0 {
    /**
     * Fixed at construction and read on every invoke, so one instance returns from the same branch
     * each time.
     */
    public final int kind;

    public ComposableFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Shared result for kinds 10 to 13, which produce no value of their own.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                return AccessibilityServiceStateProvider_androidKt.d();
            case 1:
                return AlertDialogKt.b();
            case 2:
                return AppBarDslKt.a();
            case 3:
                return AppBarKt.t();
            case 4:
                return AppBarKt.n();
            case 5:
                return AutofillHighlightKt.a();
            case 6:
                return BasicEdgeToEdgeDialog_androidKt.a();
            case 7:
                return BasicText_androidKt.b();
            case 8:
                return BottomAppBarDefaults.a();
            case 9:
                return ThemeMode.SYSTEM;
            case 10:
                return unit;
            // Reading the static field makes sure the owning class is initialized before Unit is
            // returned. The field's value itself is discarded; kinds 12 and 13 do the same with
            // their own fields.
            case 11: {
                List durationOptions = ChatsScreenKt.durationOptions;
                return unit;
            }
            case 12: {
                List durationOptions = ChatsScreenKt.durationOptions;
                return unit;
            }
            case 13: {
                EmptyListState emptyListState = EmptyListState.INSTANCE;
                return unit;
            }
            case 14:
                return ColorSchemeKt.b();
            case 15:
                return ColorSchemeKt.a();
            case 16:
                return CompositionErrorContextKt.a();
            case 17:
                return ComputedProvidableCompositionLocal.a();
            case 18:
                return ContextMenuAreaKt.a();
            case 19:
                return DateInputKt.a();
            case 20:
                return DatePickerKt.F();
            case 21:
                return DefaultSingleRowTopAppBarOverride.c();
            case 22:
                return DragGestureDetectorKt.k();
            case 23:
                return DragGestureDetectorKt.n();
            case 24:
                return DragGestureDetectorKt.c();
            case 25:
                return DragGestureDetectorKt.b();
            case 26:
                return DragGestureDetectorKt.l();
            case 27:
                return DragGestureDetectorKt.d();
            case 28:
                return DragGestureDetectorKt.s();
            // Any kind outside 0 to 28, for example 29 or -1, ends up here.
            default:
                return DragGestureDetectorKt.f();
        }
    }
}
