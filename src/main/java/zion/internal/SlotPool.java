/*
 * A pool of SelectionStrategy slots kept in a growable array, with every access synchronized on
 * this object. allocate counts a slot that accepts this pool, and release uncounts it and resumes
 * the continuations the slot returns. When a shared flow exists, each change is reported to it
 * with v(1) or v(-1) after the lock is released.
 */
package zion.internal;

import java.util.Arrays;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class SlotPool {
    public Object slots;
    public int count;
    public int nextIndex;
    public Object sharedFlow;

    public abstract SelectionStrategy createSlot();

    public abstract SelectionStrategy[] createSlotArray();

    public SelectionStrategy allocate() {
        zr2 flow;
        SelectionStrategy curMutex;
        synchronized (this) {
            SelectionStrategy[] array = (SelectionStrategy[]) this.slots;
            if (array == null) {
                array = createSlotArray();
                this.slots = array;
            } else if (this.count >= array.length) {
                array = (SelectionStrategy[]) Arrays.copyOf(array, array.length * 2);
                this.slots = array;
            }
            int i = this.nextIndex;
            while (true) {
                SelectionStrategy m = array[i];
                if (m == null) {
                    m = createSlot();
                    array[i] = m;
                }
                i++;
                // Wrapping to 0 makes the scan circular, and nextIndex ends up just past the
                // chosen slot.
                if (i >= array.length) {
                    i = 0;
                }
                curMutex = m;
                if (m.matches(this)) {
                    break;
                }
            }
            this.nextIndex = i;
            this.count++;
            flow = (zr2) this.sharedFlow;
        }
        if (flow != null) {
            flow.v(1);
        }
        return curMutex;
    }

    public void release(SelectionStrategy slot) {
        zr2 flow;
        Continuation[] resumes;
        synchronized (this) {
            int i = this.count - 1;
            this.count = i;
            flow = (zr2) this.sharedFlow;
            // Once the last slot is released, the next scan restarts from index 0.
            if (i == 0) {
                this.nextIndex = 0;
            }
            slot.getClass();
            resumes = slot.select(this);
        }
        // Continuations are resumed only after the synchronized block ends, so their code never
        // runs while this monitor is held. Null entries are skipped.
        for (Continuation co : resumes) {
            if (co != null) {
                co.resumeWith(Unit.INSTANCE);
            }
        }
        if (flow != null) {
            flow.v(-1);
        }
    }

    public zr2 getOrCreateSharedFlow() {
        synchronized (this) {
            zr2 sf = (zr2) this.sharedFlow;
            if (sf == null) {
                sf = new zr2(1, Integer.MAX_VALUE, uq.DROP_OLDEST);
                // The new flow is seeded with the current count before it is published in
                // sharedFlow.
                sf.c(this.count);
                this.sharedFlow = sf;
            }
            return sf;
        }
    }
}
