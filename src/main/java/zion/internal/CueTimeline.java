/*
 * Keeps an ordered list that serves two jobs. As a timeline, the list holds Cue objects sorted by
 * start time: addCue inserts each cue in order, and the lookup methods scan it to find the cue
 * active at a time, the nearest cue boundaries, or where to trim old cues. As a plain list,
 * addItem and addAllItems append any objects, and getPooledShortBuffer uses it as a pool of
 * ShortBuffers. One instance should be used for only one of these jobs, since the cue methods cast
 * every element to Cue.
 */
package zion.internal;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

// An end time of -9223372036854775807L means the cue has no end.
public final class CueTimeline implements CueLookup {
    /**
     * For the cue methods, the list must stay sorted by startTime, which only addCue maintains.
     */
    public ArrayList cues;

    /**
     * Each value of i yields a new empty list.
     */
    public CueTimeline(int i, boolean z) {
        switch (i) {
            case 1:
                this.cues = new ArrayList();
                return;
            default:
                this.cues = new ArrayList();
                return;
        }
    }

    @Override // zion.internal.CueLookup
    public long getNextCueTime(long j) {
        long startTime;
        ArrayList arrayList = this.cues;
        if (arrayList.isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (j < ((Cue) arrayList.get(0)).startTime) {
            return ((Cue) arrayList.get(0)).startTime;
        }
        for (int i = 1; i < arrayList.size(); i++) {
            Cue cue = (Cue) arrayList.get(i);
            startTime = cue.startTime;
            if (j < startTime) {
                Cue cue2 = (Cue) arrayList.get(i - 1);
                long j2 = cue2.endTime;
                return (j2 == -9223372036854775807L || j2 <= j || j2 >= startTime) ? startTime : j2;
            }
        }
        Cue cue3 = (Cue) Iterables.getLast(arrayList);
        long j3 = cue3.endTime;
        return (j3 == -9223372036854775807L || j >= j3) ? Long.MIN_VALUE : j3;
    }

    @Override // zion.internal.CueLookup
    public boolean addCue(Cue cue, long j) {
        ArrayList arrayList = this.cues;
        long j2 = cue.startTime;
        // A start time equal to the no-end sentinel is rejected.
        Checks.checkArgument(j2 != -9223372036854775807L);
        boolean z = false;
        if (j2 <= j) {
            long j3 = cue.endTime;
            if (j3 == -9223372036854775807L || j < j3) {
                z = true;
            }
        }
        int size = arrayList.size() - 1;
        while (true) {
            if (size < 0) {
                break;
            } else if (j2 >= ((Cue) arrayList.get(size)).startTime) {
                arrayList.add(size + 1, cue);
                return z;
            } else {
                // A later-starting cue that has already begun by j takes precedence at j, so the
                // new cue will not be reported there.
                if (((Cue) arrayList.get(size)).startTime <= j) {
                    z = false;
                }
                size--;
            }
        }
        arrayList.add(0, cue);
        return z;
    }

    @Override // zion.internal.CueLookup
    public ImmutableList getCues(long j) {
        // Only the last cue starting at or before j is checked. If it has already ended, the
        // result is empty even when an earlier cue with a later end would still cover j.
        int findInsertIndex = findInsertIndex(j);
        if (findInsertIndex == 0) {
            return ImmutableList.of();
        }
        Cue cue = (Cue) this.cues.get(findInsertIndex - 1);
        long j2 = cue.endTime;
        return (j2 == -9223372036854775807L || j < j2) ? cue.contents : ImmutableList.of();
    }

    @Override // zion.internal.CueLookup
    public void clear() {
        this.cues.clear();
    }

    @Override // zion.internal.CueLookup
    public long getPreviousCueTime(long j) {
        ArrayList arrayList = this.cues;
        if (arrayList.isEmpty() || j < ((Cue) arrayList.get(0)).startTime) {
            return -9223372036854775807L;
        }
        for (int i = 1; i < arrayList.size(); i++) {
            long j2 = ((Cue) arrayList.get(i)).startTime;
            if (j == j2) {
                return j2;
            }
            if (j < j2) {
                Cue cue = (Cue) arrayList.get(i - 1);
                long j3 = cue.endTime;
                return (j3 == -9223372036854775807L || j3 > j) ? cue.startTime : j3;
            }
        }
        Cue cue2 = (Cue) Iterables.getLast(arrayList);
        long j4 = cue2.endTime;
        return (j4 == -9223372036854775807L || j < j4) ? cue2.startTime : j4;
    }

    @Override // zion.internal.CueLookup
    public void removeCuesBefore(long j) {
        ArrayList arrayList = this.cues;
        int findInsertIndex = findInsertIndex(j);
        if (findInsertIndex == 0) {
            return;
        }
        Cue cue = (Cue) arrayList.get(findInsertIndex - 1);
        arrayList.subList(0, (cue.endTime == -9223372036854775807L || cue.endTime >= j) ? findInsertIndex - 1 : findInsertIndex).clear();
    }

    public void addItem(Object obj) {
        this.cues.add(obj);
    }

    /**
     * Null and empty arrays add nothing. Arrays, collections, other iterables and iterators are
     * appended in their own order, and any other object throws UnsupportedOperationException.
     */
    public void addAllItems(Object obj) {
        ArrayList arrayList = this.cues;
        if (obj == null) {
            return;
        }
        if (obj instanceof Object[]) {
            Object[] objArr = (Object[]) obj;
            if (objArr.length > 0) {
                arrayList.ensureCapacity(arrayList.size() + objArr.length);
                Collections.addAll(arrayList, objArr);
                return;
            }
            return;
        }
        if (obj instanceof Collection) {
            arrayList.addAll((Collection) obj);
        } else if (obj instanceof Iterable) {
            for (Object obj2 : (Iterable) obj) {
                arrayList.add(obj2);
            }
        } else if (obj instanceof Iterator) {
            Iterator it = (Iterator) obj;
            while (it.hasNext()) {
                arrayList.add(it.next());
            }
        } else {
            throw new UnsupportedOperationException("Don't know how to spread " + String.valueOf(obj.getClass()));
        }
    }

    /**
     * Linear scan that counts the cues starting at or before j, so a cue starting exactly at j
     * counts as already begun. With starts 0, 100, 200 and j=100, it returns 2.
     */
    public int findInsertIndex(long j) {
        ArrayList arrayList = this.cues;
        for (int i = 0; i < arrayList.size(); i++) {
            if (j < ((Cue) arrayList.get(i)).startTime) {
                return i;
            }
        }
        return arrayList.size();
    }

    // Reuses a pooled buffer big enough for the source, else allocates a direct one.
    public ShortBuffer getPooledShortBuffer(ShortBuffer shortBuffer) {
        ShortBuffer pooled;
        int remaining = shortBuffer.remaining();
        ArrayList arrayList = this.cues;
        int i = -1;
        int i2 = 0;
        // First fit: the first pooled buffer with enough capacity is removed from the pool, so the
        // caller holds it until it is handed back.
        for (Object obj : arrayList) {
            if (((ShortBuffer) obj).capacity() >= remaining) {
                i = i2;
                break;
            }
            i2++;
        }
        if (i >= 0) {
            pooled = (ShortBuffer) arrayList.remove(i);
        } else {
            // The size is in bytes, two per short, with a 1024-byte minimum. For 300 remaining
            // shorts, 600 bytes is raised to 1024, which gives room for 512 shorts.
            int i3 = remaining * 2;
            if (i3 < 1024) {
                i3 = 1024;
            }
            pooled = ByteBuffer.allocateDirect(i3).order(shortBuffer.order()).asShortBuffer();
        }
        // put consumes the source up to its limit, and the flip leaves the copied samples ready to
        // read.
        pooled.put(shortBuffer);
        ((Buffer) pooled).flip();
        return pooled;
    }

    public CueTimeline(int i) {
        this.cues = new ArrayList(i);
    }

    /**
     * Leaves cues null, unlike the other constructors.
     */
    public CueTimeline() {
    }
}
