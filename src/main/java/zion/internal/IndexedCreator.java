package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Parcel creator whose kind picks the metadata entry it reads; kind 5 is the slow-motion data. */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 5: {
                // SlowMotionData writes only its segment list.
                ArrayList segments = new ArrayList();
                parcel.readList(segments, SlowMotionSegment.class.getClassLoader());
                return new SlowMotionData(segments);
            }
            default:
                throw new IllegalStateException("No parcel creator of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 5:
                return new SlowMotionData[size];
            default:
                throw new IllegalStateException("No parcel creator of kind " + this.kind);
        }
    }
}
