package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator shared by several entry types, chosen by kind; kind 24 is IntArrayParcelable.
 */
public final class EntryCreator implements Parcelable.Creator {
    public final int kind;

    public EntryCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // IntArrayParcelable (kind 24) is the only kind with a user so far.
        return new IntArrayParcelable(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntArrayParcelable[size];
    }
}
