/*
 * Parcelable metadata entry holding a list of slow-motion segments, with its equality, hash and
 * parcel form all based on that list.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SlowMotionData implements MediaMetadataEntry {
    public static final Parcelable.Creator<SlowMotionData> CREATOR = new IndexedCreator(5);
    public final ArrayList segments;

    public SlowMotionData(ArrayList segments) {
        this.segments = segments;
        // Each segment must start at or after the previous segment's end: [0,100] then [100,200]
        // passes, but [0,100] then [50,150] sets overlapping. Empty and single-segment lists
        // always pass.
        boolean overlapping = false;
        if (!segments.isEmpty()) {
            long previousEnd = ((SlowMotionSegment) segments.get(0)).endTimeMs;
            for (int i = 1; i < segments.size(); i++) {
                if (((SlowMotionSegment) segments.get(i)).startTimeMs < previousEnd) {
                    overlapping = true;
                    break;
                }
                previousEnd = ((SlowMotionSegment) segments.get(i)).endTimeMs;
            }
        }
        // The result goes to Preconditions2.checkArgument, which receives false when segments
        // overlap.
        Preconditions2.checkArgument(!overlapping);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires an exact class match, so only another SlowMotionData can be equal.
        if (other == null || SlowMotionData.class != other.getClass()) {
            return false;
        }
        return this.segments.equals(((SlowMotionData) other).segments);
    }

    @Override
    public final int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public final String toString() {
        return "SlowMotion: segments=" + this.segments;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.segments);
    }
}
