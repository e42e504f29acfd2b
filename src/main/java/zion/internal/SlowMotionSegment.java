package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** One slow-motion segment of a video: its start and end in milliseconds and the speed divisor. */
public final class SlowMotionSegment implements Parcelable {
    public static final Parcelable.Creator<SlowMotionSegment> CREATOR = new Parcelable.Creator<SlowMotionSegment>() {
        @Override
        public SlowMotionSegment createFromParcel(Parcel parcel) {
            // Same order as writeToParcel.
            return new SlowMotionSegment(parcel.readLong(), parcel.readLong(), parcel.readInt());
        }

        @Override
        public SlowMotionSegment[] newArray(int size) {
            return new SlowMotionSegment[size];
        }
    };

    public final long startTimeMs;
    public final long endTimeMs;
    public final int speedDivisor;

    public SlowMotionSegment(long startTimeMs, long endTimeMs, int speedDivisor) {
        Preconditions2.checkArgument(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || SlowMotionSegment.class != other.getClass()) {
            return false;
        }
        SlowMotionSegment segment = (SlowMotionSegment) other;
        return this.startTimeMs == segment.startTimeMs && this.endTimeMs == segment.endTimeMs
                && this.speedDivisor == segment.speedDivisor;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new long[] {this.startTimeMs, this.endTimeMs, this.speedDivisor});
    }

    @Override
    public String toString() {
        return "Segment: startTimeMs=" + this.startTimeMs + ", endTimeMs=" + this.endTimeMs + ", speedDivisor=" + this.speedDivisor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.startTimeMs);
        parcel.writeLong(this.endTimeMs);
        parcel.writeInt(this.speedDivisor);
    }
}
