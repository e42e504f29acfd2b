/*
 * ID3 metadata frame that carries three ints and two int arrays and moves them through an Android
 * Parcel. writeToParcel writes the three ints and then the sizes and offsets arrays. The Parcel
 * constructor reads them back in the same order, so the two must stay in step. equals and hashCode
 * cover all five fields and compare the arrays by content.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.media3.extractor.metadata.id3.Id3Frame;

import java.util.Arrays;

public final class IntArrayParcelable extends Id3Frame {
    /**
     * Android looks up this static CREATOR by name to rebuild instances from a parcel. Here it is
     * an EntryCreator built with selector 24.
     */
    public static final Parcelable.Creator<IntArrayParcelable> CREATOR= new EntryCreator(24);
    public final int majorVersion;
    public final int minorVersion;
    public final int patchVersion;
    public final int[] sizes;
    public final int[] offsets;

    public IntArrayParcelable(int version, int revision, int flags, int[] sizes, int[] offsets) {
        super("");
        this.majorVersion = version;
        this.minorVersion = revision;
        this.patchVersion = flags;
        this.sizes = sizes;
        // The arrays are stored by reference. Later changes the caller makes to them show up in
        // equals, hashCode and the written parcel.
        this.offsets = offsets;
    }

    public IntArrayParcelable(Parcel android) {
        super("");
        this.majorVersion = android.readInt();
        this.minorVersion = android.readInt();
        this.patchVersion = android.readInt();
        // createIntArray returns a new array, or null when a null array was written.
        int[] look = android.createIntArray();
        int i = TimeUtils.SDK_INT;
        this.sizes = look;
        this.offsets = android.createIntArray();
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            // An exact class comparison is used rather than instanceof, so only IntArrayParcelable
            // instances can be equal.
            if (IntArrayParcelable.class == cls) {
                IntArrayParcelable look = (IntArrayParcelable) obj;
                if (this.majorVersion == look.majorVersion && this.minorVersion == look.minorVersion && this.patchVersion == look.patchVersion && Arrays.equals(this.sizes, look.sizes) && Arrays.equals(this.offsets, look.offsets)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        // The result is (S + 31X) * 31 + O, where S and O are the content hashes of sizes and
        // offsets and X = ((major + 527) * 31 + minor) * 31 + patch. For example, versions 1, 2
        // and 3 give X = 507473.
        return Arrays.hashCode(this.offsets) + ((Arrays.hashCode(this.sizes) + (((((this.majorVersion + 527) * 31) + this.minorVersion) * 31) + this.patchVersion) * 31) * 31);
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.majorVersion);
        dest.writeInt(this.minorVersion);
        dest.writeInt(this.patchVersion);
        dest.writeIntArray(this.sizes);
        dest.writeIntArray(this.offsets);
    }
}
