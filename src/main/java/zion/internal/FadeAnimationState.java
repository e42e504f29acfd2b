package zion.internal;

import androidx.core.math.MathUtils;

public final class FadeAnimationState {
  public int fadeInDuration;
  public int holdDuration;
  public long startTime;
  public float startAlpha;
  public float endAlpha;
  public long pauseTime;
  public long fadeStartTime;
  public int holdDurationMillis;
  public float holdFraction;

  /**
   * Returns the value at the given frame time: 0 before the start, a ramp from 0 to 0.5 over
   * the fade-in duration, and once the fade has started a ramp from 1 - holdFraction to 1.
   */
  public final float alphaAt(long frameTimeMs) {
    long startTime = this.startTime;
    if (frameTimeMs < startTime) {
      return 0.0F;
    }
    long fadeStartTime = this.fadeStartTime;
    // A negative fadeStartTime means the fade has not started, so only the fade-in ramp applies.
    if (fadeStartTime >= 0L && frameTimeMs >= fadeStartTime) {
      float holdFraction = this.holdFraction;
      // With holdFraction 0.25, the value rises from 0.75 to 1 over holdDurationMillis.
      return MathUtils.clamp((float) (frameTimeMs - fadeStartTime) / holdDurationMillis, 0.0F, 1.0F) * holdFraction + (1.0F - holdFraction);
    }
    // With fadeInDuration 200, a frame 100 ms after start gives 0.5 × 0.5 = 0.25.
    return MathUtils.clamp((float) (frameTimeMs - startTime) / fadeInDuration, 0.0F, 1.0F) * 0.5F;
  }
}
