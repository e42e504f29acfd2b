/*
 * Defers a call to one of three ProgressIndicatorKt composables using seven stored drawing values.
 * Each constructor takes the same seven values in a different parameter order, and that order
 * alone decides the variant: float first gives 1, Modifier then color then float gives 2, and
 * float after strokeCap gives 0. invoke casts its two arguments to Composer and Integer and passes
 * the values, always in the same order, to g, i or d by variant.
 */
package zion.internal;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ProgressIndicatorLambda implements kotlin.jvm.functions.Function2 {
  /**
   * Set only by the constructors, to 0, 1 or 2; invoke sends 0 to g, 1 to i and anything else to
   * d.
   */
  public final int variant;
  public final float strokeWidth;
  public final Modifier modifier;
  public final long color;
  public final long trackColor;
  public final int strokeCap;
  public final int durationMillis;
  public final int delayMillis;

  /**
   * These overloads differ only in where the float sits, so which constructor a call site matches
   * decides which composable runs.
   */
  public ProgressIndicatorLambda(float strokeWidth, Modifier modifier, long color, long trackColor, int strokeCap, int durationMillis, int delayMillis) {
    this.variant = 1;
    this.strokeWidth = strokeWidth;
    this.modifier = modifier;
    this.color = color;
    this.trackColor = trackColor;
    this.strokeCap = strokeCap;
    this.durationMillis = durationMillis;
    this.delayMillis = delayMillis;
  }

  @Override
  public final Object invoke(Object a, Object b) {
    switch (variant) {
      case 0: {
        Composer composerImpl = (Composer) a;
        return ProgressIndicatorKt.g(this.strokeWidth, this.modifier, this.color, this.trackColor, this.strokeCap, this.durationMillis, this.delayMillis, composerImpl, (Integer) b);
      }
      case 1: {
        Composer composerImpl = (Composer) a;
        return ProgressIndicatorKt.i(this.strokeWidth, this.modifier, this.color, this.trackColor, this.strokeCap, this.durationMillis, this.delayMillis, composerImpl, (Integer) b);
      }
      default: {
        Composer composerImpl = (Composer) a;
        return ProgressIndicatorKt.d(this.strokeWidth, this.modifier, this.color, this.trackColor, this.strokeCap, this.durationMillis, this.delayMillis, composerImpl, (Integer) b);
      }
    }
  }

  /**
   * Variant 2, chosen by the Modifier, color, float order; invoke routes it to d.
   */
  public ProgressIndicatorLambda(Modifier modifier, long color, float strokeWidth, long trackColor, int strokeCap, int durationMillis, int delayMillis) {
    this.variant = 2;
    this.modifier = modifier;
    this.color = color;
    this.strokeWidth = strokeWidth;
    this.trackColor = trackColor;
    this.strokeCap = strokeCap;
    this.durationMillis = durationMillis;
    this.delayMillis = delayMillis;
  }

  /**
   * Variant 0, chosen by placing the float after strokeCap; invoke routes it to g.
   */
  public ProgressIndicatorLambda(Modifier modifier, long color, long trackColor, int strokeCap, float strokeWidth, int durationMillis, int delayMillis) {
    this.variant = 0;
    this.modifier = modifier;
    this.color = color;
    this.trackColor = trackColor;
    this.strokeCap = strokeCap;
    this.strokeWidth = strokeWidth;
    this.durationMillis = durationMillis;
    this.delayMillis = delayMillis;
  }
}
