/*
 * Passes transfer events on to every registered ig0 meter. v adds each meter once; transferStarted
 * records the qd0 spec, raises each meter's f and stamps g on the first start; addBytesTransferred
 * adds to h; transferEnded folds the elapsed time and bytes into the meter and then clears the
 * spec. Calls must run start, bytes, end, and each meter update happens under that meter's lock.
 * Trackers built with isNetwork false leave meters untouched.
 */
package zion.internal;

import android.os.SystemClock;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

public abstract class TransferTrackerBase implements ld0 {
    public qd0 currentSpec;
    /**
     * Raised only in v, together with an add to listeners, so it equals listeners.size() and the
     * loops visit every meter.
     */
    public int openCount;
    public final boolean isNetwork;
    public final ArrayList listeners = new ArrayList(1);

    public TransferTrackerBase(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    /**
     * Throws NullPointerException at the first null entry; otherwise it has no effect.
     */
    public final void checkListeners() {
        for (int i2 = 0; i2 < this.openCount; i2++) {
            ((ig0) this.listeners.get(i2)).getClass();
        }
    }

    public final void addBytesTransferred(int bytes) {
        // With isNetwork set and meters registered, this reads dataSpec.g, so transferStarted must
        // have run since the last transferEnded.
        qd0 dataSpec = this.currentSpec;
        int i = TimeUtils.timeBase;
        for (int i2 = 0; i2 < this.openCount; i2++) {
            ig0 bandwidthMeter = (ig0) this.listeners.get(i2);
            boolean z = this.isNetwork;
            synchronized (bandwidthMeter) {
                ImmutableList immutableList = ig0.n;
                boolean tracked;
                // tracked always ends up equal to isNetwork, so only network trackers change meter
                // fields.
                if (z) {
                    int specField = dataSpec.g;
                    tracked = true;
                } else {
                    tracked = false;
                }
                if (tracked) {
                    bandwidthMeter.h += bytes;
                }
            }
        }
    }

    public final void transferEnded() {
        qd0 dataSpec = this.currentSpec;
        int i = TimeUtils.timeBase;
        for (int i2 = 0; i2 < this.openCount; i2++) {
            ig0 bandwidthMeter = (ig0) this.listeners.get(i2);
            boolean z = this.isNetwork;
            synchronized (bandwidthMeter) {
                ImmutableList immutableList = ig0.n;
                boolean tracked;
                if (z) {
                    int specField = dataSpec.g;
                    tracked = true;
                } else {
                    tracked = false;
                }
                if (tracked) {
                    // checkState is given f > 0; transferStarted is the only method here that
                    // raises f.
                    Preconditions2.checkState(bandwidthMeter.f > 0);
                    bandwidthMeter.c.getClass();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Milliseconds since the stamp in g, narrowed to int.
                    int i3 = (int) (elapsedRealtime - bandwidthMeter.g);
                    bandwidthMeter.i += i3;
                    long j = bandwidthMeter.j;
                    long j2 = bandwidthMeter.h;
                    bandwidthMeter.j = j + j2;
                    if (i3 > 0) {
                        // Bytes per millisecond times 8000 gives bits per second: 125000 bytes
                        // over 1000 ms gives 1000000, and e.a also gets the weight sqrt(125000),
                        // about 353.
                        float f = (8000.0f * ((float) j2)) / i3;
                        bandwidthMeter.e.a(f, (int) Math.sqrt(j2));
                        // k is refreshed from e.b only once i reaches 2000 or j reaches 524288;
                        // before that, b receives the previous k.
                        if (bandwidthMeter.i >= 2000 || bandwidthMeter.j >= 524288) {
                            bandwidthMeter.k = (long) bandwidthMeter.e.b();
                        }
                        bandwidthMeter.b(bandwidthMeter.h, bandwidthMeter.k, i3);
                        bandwidthMeter.g = elapsedRealtime;
                        bandwidthMeter.h = 0L;
                    }
                    bandwidthMeter.f--;
                }
            }
        }
        // Cleared only after every meter is updated.
        this.currentSpec = null;
    }

    public final void transferStarted(qd0 dataSpec) {
        this.currentSpec = dataSpec;
        for (int i = 0; i < this.openCount; i++) {
            ig0 bandwidthMeter = (ig0) this.listeners.get(i);
            boolean z = this.isNetwork;
            synchronized (bandwidthMeter) {
                ImmutableList immutableList = ig0.n;
                boolean tracked;
                if (z) {
                    int specField = dataSpec.g;
                    tracked = true;
                } else {
                    tracked = false;
                }
                if (tracked) {
                    // g is stamped only while f is 0, so overlapping starts keep the earliest
                    // stamp.
                    if (bandwidthMeter.f == 0) {
                        bandwidthMeter.c.getClass();
                        bandwidthMeter.g = SystemClock.elapsedRealtime();
                    }
                    bandwidthMeter.f++;
                }
            }
        }
    }

    @Override
    public final void v(ig0 bandwidthMeter) {
        // Rejects null with NullPointerException, and a meter already present is ignored, so each
        // meter is updated once per event.
        bandwidthMeter.getClass();
        ArrayList arrayList = this.listeners;
        if (arrayList.contains(bandwidthMeter)) {
            return;
        }
        arrayList.add(bandwidthMeter);
        this.openCount++;
    }
}
