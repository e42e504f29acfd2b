/*
 * Defers one of four Compose calls behind a Function2. The constructor stores nine untyped
 * arguments, one changed-flags int and a kind selector. invoke later hands those values, plus the
 * Composer and Integer it receives, to the target picked by kind, casting each slot to the type
 * that target expects. Kind 0 goes to ComposableLambdaImpl.h, 1 to DatePickerKt.E, 2 to
 * DateRangeInputKt.b and every other value to SearchBarKt.l.
 */
package zion.internal;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangeInputKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

public final class ComposeCallAdapter implements kotlin.jvm.functions.Function2 {
  /**
   * Selects the call target in invoke; it is fixed at construction, so one instance always makes
   * the same call.
   */
  public final int kind;

  /**
   * The nine slots have no single meaning: each kind casts them to different types, so the values
   * passed to the constructor must match the case that kind picks, or invoke fails with
   * ClassCastException.
   */
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  public final Object sixth;
  public final Object seventh;
  public final Object eighth;
  public final Object ninth;
  /**
   * Passed through unchanged as the argument just before the Composer in every target call.
   */
  public final int changedFlags;

  public ComposeCallAdapter(Object a, Object b, Object c, Object d, Object e, Object f, Object g,
                            Object h, Object i, int changed1, int kind) {
    this.kind = kind;
    first = a; second = b; third = c; fourth = d; fifth = e; sixth = f;
    seventh = g; eighth = h; ninth = i; changedFlags = changed1;
  }

  @Override
  public final Object invoke(Object composerRaw, Object changed2Raw) {
    Object a = first, b = second, c = third, d = fourth, e = fifth, f = sixth,
        g = seventh, h = eighth, i = ninth;
    int changed1 = changedFlags;
    switch (kind) {
      case 0:
        return ComposableLambdaImpl.h(
            (ComposableLambdaImpl) a, b, c, d, e, f, g, h, i, changed1,
            (Composer) composerRaw, (Integer) changed2Raw);
      case 1:
        return DatePickerKt.E(
            (LazyListState) a, (Long) b, (kotlin.jvm.functions.Function1) c, (kotlin.jvm.functions.Function1) d, (CalendarModel) e,
            (IndexRange) f, (DatePickerFormatter) g, (SelectableDates) h,
            (DatePickerColors) i, changed1,
            (Composer) composerRaw, (Integer) changed2Raw);
      case 2:
        return DateRangeInputKt.b(
            (Long) a, (Long) b, (kotlin.jvm.functions.Function2) c, (CalendarModel) d, (IndexRange) e,
            (DatePickerFormatter) f, (SelectableDates) g, (DatePickerColors) h,
            (FocusRequester) i, changed1,
            (Composer) composerRaw, (Integer) changed2Raw);
      // Any kind other than 0, 1 or 2, including negative values, lands here.
      default:
        return SearchBarKt.l(
            (Animatable) a, (MutableFloatState) b, (MutableState) c, (MutableState) d,
            (Modifier) e, (WindowInsets) f, (kotlin.jvm.functions.Function2) g, (kotlin.jvm.functions.Function2) h,
            (kotlin.jvm.functions.Function2) i, changed1,
            (Composer) composerRaw, (Integer) changed2Raw);
    }
  }
}
