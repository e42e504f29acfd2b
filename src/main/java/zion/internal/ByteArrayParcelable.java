/*
 * Carries a named byte array through an Android Parcel. Equality and hashing use the name plus the
 * array contents, not array identity, so two instances read from separate parcels with the same
 * bytes compare equal.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ByteArrayParcelable extends NamedParcelable {
    public static final Parcelable.Creator<ByteArrayParcelable> CREATOR = new ParcelableFactory(6);

    public final byte[] data;

    /**
     * Reads in the same order writeToParcel writes, name first and then the byte array. Changing
     * one order without the other misreads the parcel.
     */
    public ByteArrayParcelable(Parcel inParcel) {
        super(inParcel.readString());
        this.data = inParcel.createByteArray();
    }

    public ByteArrayParcelable(String key, byte[] data2) {
        super(key);
        this.data = data2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || ByteArrayParcelable.class != other.getClass()) {
            return false;
        }
        ByteArrayParcelable that = (ByteArrayParcelable) other;
        if (!this.name.equals(that.name) || !Arrays.equals(this.data, that.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode hashes the contents, which matches the Arrays.equals used in equals, so
        // equal instances always hash alike.
        return Formatter.combine(527, 31, this.name) + Arrays.hashCode(this.data);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByteArray(this.data);
    }
}
