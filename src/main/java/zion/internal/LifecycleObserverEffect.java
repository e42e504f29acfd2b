/*
 * Sets up a lifecycle-aware countdown when invoked and returns a handle for tearing it down. When
 * enabled, one job holder is shared by a new CountdownLifecycleObserver and the
 * restartSecondsCountdown call. The returned DisposableEffectHandle keeps the holder, lifecycle
 * and observer together.
 */
package zion.internal;

import androidx.compose.runtime.MutableIntState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function1;

public final class LifecycleObserverEffect implements Function1 {
    public final boolean enabled;
    public final LifecycleOwner owner;
    public final int count;
    public final long delayMillis;
    public final MutableIntState retryCount;

    public LifecycleObserverEffect(boolean enabled, LifecycleOwner owner, int count, long delayMillis, MutableIntState retryCount) {
        this.enabled = enabled;
        this.owner = owner;
        this.count = count;
        this.delayMillis = delayMillis;
        this.retryCount = retryCount;
    }

    @Override
    public final Object invoke(Object obj) {
        // When disabled there is no observer and no countdown; the argument to invoke is never
        // read.
        if (!this.enabled) {
            return new EmptyEffectResult(0);
        }
        LifecycleOwner lifecycleOwner = this.owner;
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        JobHolder jobHolder = new JobHolder();
        int count = this.count;
        long delayMillis = this.delayMillis;
        MutableIntState retryCount = this.retryCount;
        CountdownLifecycleObserver observer = new CountdownLifecycleObserver(jobHolder, lifecycle, lifecycleOwner, count, delayMillis, retryCount);
        // The observer is registered before the countdown starts, and the countdown is started
        // right away rather than waiting for a lifecycle event.
        lifecycle.addObserver(observer);
        EphemeralLifecycleCountdownKt.restartSecondsCountdown(jobHolder, lifecycle, lifecycleOwner, count, delayMillis, retryCount);
        return new DisposableEffectHandle(jobHolder, lifecycle, observer, 0);
    }
}
