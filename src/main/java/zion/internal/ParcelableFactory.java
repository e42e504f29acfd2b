package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator chosen by kind; kind 6 reads a ByteArrayParcelable. */
public final class ParcelableFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelableFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 6) {
            return new ByteArrayParcelable(parcel);
        }
        throw new IllegalStateException("Unknown parcelable kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 6) {
            return new ByteArrayParcelable[size];
        }
        throw new IllegalStateException("Unknown parcelable kind " + kind);
    }
}
