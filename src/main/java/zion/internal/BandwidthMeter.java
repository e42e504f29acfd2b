/*
 * Keeps a bitrate estimate keyed by network type and posts bandwidth samples to listeners. The
 * constructor copies the initial-estimate map and seeds bitrateEstimate from the network type read
 * through the object returned by a.b(context). It also registers a NetworkTypeListener for this
 * meter on that object's list of weak references. maybeNotifyBandwidthSample posts each accepted
 * sample to every listener in eventDispatcher that has not been released, on that listener's
 * handler.
 */
package zion.internal;

import android.content.Context;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BandwidthMeter {
    public static BandwidthMeter instance;
    public static final ImmutableList<Long> ESTIMATES_4300K = ImmutableList.of(4300000L, 3200000L, 2400000L, 1700000L, 860000L);
    public static final ImmutableList<Long> ESTIMATES_1500K = ImmutableList.of(1500000L, 980000L, 750000L, 520000L, 290000L);
    public static final ImmutableList<Long> ESTIMATES_2000K = ImmutableList.of(2000000L, 1300000L, 1000000L, 860000L, 610000L);
    public static final ImmutableList<Long> ESTIMATES_2500K = ImmutableList.of(2500000L, 1700000L, 1200000L, 970000L, 680000L);
    public static final ImmutableList<Long> ESTIMATES_4700K = ImmutableList.of(4700000L, 2800000L, 2100000L, 1700000L, 980000L);
    public static final ImmutableList<Long> ESTIMATES_2700K = ImmutableList.of(2700000L, 2000000L, 1600000L, 1300000L, 1000000L);

    public int streamCount;
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    public long totalElapsedTimeMs;
    public long totalBytesTransferred;
    public long lastReportedBitrateEstimate;
    /**
     * Keys are Integer network types and values are Long estimates; the entry under 0 is the
     * fallback for any type that has no entry.
     */
    public final ImmutableMap initialBitrateEstimates;
    public final ListenerList eventDispatcher;
    public final SampleWindow slidingWindow;
    public final Clock clock;
    public final boolean resetOnNetworkTypeChange;
    public int networkType;
    public long bitrateEstimate;

    public BandwidthMeter(Context context, Map map, int maxWeight, Clock clock, boolean resetOnNetworkTypeChange) {
        initialBitrateEstimates = ImmutableMap.copyOf(map);
        this.eventDispatcher = new ListenerList(10);
        slidingWindow = new SampleWindow(maxWeight);
        this.clock = clock;
        this.resetOnNetworkTypeChange = resetOnNetworkTypeChange;
        if (context != null) {
            androidx.media3.common.util.a observer = androidx.media3.common.util.a.b(context);
            networkType = observer.c();
            bitrateEstimate = getInitialBitrateEstimate(networkType);
            NetworkTypeListener listener = new NetworkTypeListener(this);
            // Drop cleared references before registering the new listener
            CopyOnWriteArrayList listeners = observer.b;
            // The list's iterator walks a snapshot, so removing entries inside the loop cannot
            // throw ConcurrentModificationException.
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                Reference reference = (WeakReference) iterator.next();
                if (reference.get() == null) {
                    listeners.remove(reference);
                }
            }
            listeners.add(new WeakReference(listener));
            observer.a.post(new DispatchRunnable(18, observer, listener));
            return;
        }
        // Without a Context no listener is registered and type 0 is used.
        networkType = 0;
        bitrateEstimate = getInitialBitrateEstimate(0);
    }

    /**
     * For example, with the map {0=500000}, type 2 finds no entry, falls back to key 0 and gives
     * 500000; with an empty map every type gives 1000000.
     */
    public final long getInitialBitrateEstimate(int networkType) {
        Integer key = networkType;
        ImmutableMap estimates = this.initialBitrateEstimates;
        Long estimate = (Long) estimates.get(key);
        if (estimate == null) {
            estimate = (Long) estimates.get(0);
        }
        return estimate == null ? 1000000L : estimate;
    }

    public final void maybeNotifyBandwidthSample(long bytesTransferred, long reportedEstimate, int elapsedMs) {
        // Only an idle repeat is dropped: zero elapsed time, zero bytes and the same estimate as
        // last time. For example, bytes 0, elapsed 0 and estimate 800000 after a previous 800000
        // is skipped, but estimate 900000 is sent and stored.
        if (elapsedMs != 0 || bytesTransferred != 0L || reportedEstimate != this.lastReportedBitrateEstimate) {
            this.lastReportedBitrateEstimate = reportedEstimate;
            for (HandlerListener listener : (CopyOnWriteArrayList<HandlerListener>) eventDispatcher.listeners) {
                if (!listener.released) {
                    listener.handler.post(new BandwidthSampleRunnable(listener, elapsedMs, bytesTransferred, reportedEstimate));
                }
            }
        }
    }
}
