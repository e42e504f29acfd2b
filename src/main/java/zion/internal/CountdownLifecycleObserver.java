package zion.internal;

import androidx.compose.runtime.MutableIntState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.Job;

/** Restarts the seconds countdown when the owner resumes and stops it when the owner pauses. */
public final class CountdownLifecycleObserver implements LifecycleEventObserver {
    public final JobHolder jobHolder;
    public final Lifecycle lifecycle;
    public final LifecycleOwner owner;
    public final int count;
    public final long startMillis;
    public final MutableIntState remaining;

    public CountdownLifecycleObserver(JobHolder jobHolder, Lifecycle lifecycle, LifecycleOwner owner, int count, long startMillis, MutableIntState remaining) {
        this.jobHolder = jobHolder;
        this.lifecycle = lifecycle;
        this.owner = owner;
        this.count = count;
        this.startMillis = startMillis;
        this.remaining = remaining;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            EphemeralLifecycleCountdownKt.restartSecondsCountdown(this.jobHolder, this.lifecycle, this.owner, this.count, this.startMillis, this.remaining);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            Job job = this.jobHolder.job;
            if (job != null) {
                job.cancel(null);
            }
            this.jobHolder.job = null;
        }
    }
}
