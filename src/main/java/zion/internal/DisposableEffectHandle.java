package zion.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import kotlinx.coroutines.Job;

/** Disposes a lifecycle-tied countdown: removes its observer and cancels the running job. */
public final class DisposableEffectHandle implements androidx.compose.runtime.DisposableEffectResult {
    public final JobHolder jobHolder;
    public final Lifecycle lifecycle;
    public final LifecycleObserver observer;
    public final int kind;

    public DisposableEffectHandle(JobHolder jobHolder, Lifecycle lifecycle, LifecycleObserver observer, int kind) {
        this.jobHolder = jobHolder;
        this.lifecycle = lifecycle;
        this.observer = observer;
        this.kind = kind;
    }

    @Override
    public final void dispose() {
        this.lifecycle.removeObserver(this.observer);
        Job job = this.jobHolder.job;
        if (job != null) {
            job.cancel(null);
        }
        this.jobHolder.job = null;
    }
}
