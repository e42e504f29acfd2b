/*
 * Immutable settings for a track, built either from explicit values or by reading them from a
 * Parcel.
 */
package zion.internal;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackSettings {
    public final long duration;
    public final List entries;
    public final int depth;
    public final boolean enabled;
    public final long offset;
    public final int height;
    public final int width;
    public final long startTime;
    public final boolean repeat;
    public final boolean shuffle;
    public final boolean mute;

    public TrackSettings(Parcel parcel) {
        // Reads must follow the exact order in which the parcel was written: start time, three
        // flag bytes, the entry count and entries, then duration, enabled, offset, width, height
        // and depth.
        this.startTime = parcel.readLong();
        // Only a byte of exactly 1 gives true; 0 or any other value gives false.
        this.repeat = parcel.readByte() == 1;
        this.shuffle = parcel.readByte() == 1;
        this.mute = parcel.readByte() == 1;
        // A negative count makes the ArrayList constructor throw IllegalArgumentException, and
        // zero gives an empty list.
        int readInt = parcel.readInt();
        ArrayList arrayList = new ArrayList(readInt);
        for (int i = 0; i < readInt; i++) {
            // Each entry is read as an int followed by a long.
            arrayList.add(new TrackEntry(parcel.readInt(), parcel.readLong()));
        }
        this.entries = Collections.unmodifiableList(arrayList);
        this.duration = parcel.readLong();
        this.enabled = parcel.readByte() == 1;
        this.offset = parcel.readLong();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.depth = parcel.readInt();
    }

    public TrackSettings(long j, boolean z, boolean z2, boolean z3, ArrayList arrayList, long j2, boolean z4, long j3, int i, int i2, int i3) {
        this.startTime = j;
        this.repeat = z;
        this.shuffle = z2;
        this.mute = z3;
        // Wraps the caller's list without copying it, so later changes to that list show through
        // the read-only view.
        this.entries = Collections.unmodifiableList(arrayList);
        this.duration = j2;
        this.enabled = z4;
        this.offset = j3;
        this.width = i;
        this.height = i2;
        this.depth = i3;
    }
}
