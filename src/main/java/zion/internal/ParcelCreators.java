package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator chosen by kind; kind 10 reads a MediaRequest. */
public final class ParcelCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 10) {
            return new MediaRequest(parcel);
        }
        throw new IllegalStateException("Unknown parcelable kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 10) {
            return new MediaRequest[size];
        }
        throw new IllegalStateException("Unknown parcelable kind " + kind);
    }
}
