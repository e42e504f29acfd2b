/*
 * Parcelable set of DRM scheme data entries with an optional scheme type, sorted by UUID when
 * built from arguments. Equality and the cached hash cover both the type and the array.
 * writeToParcel writes the type and then the typed array, in the same order the Parcel constructor
 * reads them back.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

import androidx.media3.common.C;

public final class DrmInitData2 implements Comparator, Parcelable {
    public static final Parcelable.Creator<DrmInitData2> CREATOR = new ParcelCreators(11);
    /**
     * Zero means not yet computed, so a hash that really is zero is recomputed on each call.
     */
    public int cachedHash;
    public final String schemaType;
    public final int schemeDataCount;
    public final DrmSchemeData[] schemeDatas;

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Takes the array in the order the Parcel holds it and does not sort it.
     */
    public DrmInitData2(Parcel source) {
        this.schemaType = source.readString();
        DrmSchemeData[] datas = source.createTypedArray(DrmSchemeData.CREATOR);
        int i = TimeUtils.sdkInt;
        this.schemeDatas = datas;
        this.schemeDataCount = datas.length;
    }

    /**
     * With cloneData false, the caller's array is sorted in place and kept, so later changes to
     * that array show through this object.
     */
    public DrmInitData2(String schemaType, boolean cloneData, DrmSchemeData... schemeDatas) {
        this.schemaType = schemaType;
        if (cloneData) {
            schemeDatas = (DrmSchemeData[]) schemeDatas.clone();
        }
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = schemeDatas.length;
        Arrays.sort(schemeDatas, this);
    }

    /**
     * Returns this when the type is unchanged; otherwise the new instance shares this already
     * sorted array without cloning it.
     */
    public final DrmInitData2 withSchemaType(String schemaType) {
        int i = TimeUtils.sdkInt;
        return Objects.equals(this.schemaType, schemaType) ? this : new DrmInitData2(schemaType, false, this.schemeDatas);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || DrmInitData2.class != other.getClass()) {
            return false;
        }
        DrmInitData2 that = (DrmInitData2) other;
        String str = that.schemaType;
        int i = TimeUtils.sdkInt;
        return Objects.equals(this.schemaType, str) && Arrays.equals(this.schemeDatas, that.schemeDatas);
    }

    @Override
    public final int hashCode() {
        if (this.cachedHash == 0) {
            String str = this.schemaType;
            // Example: a null type and an empty array give 0 * 31 + 1 = 1, because Arrays.hashCode
            // of an empty array is 1.
            this.cachedHash = (str == null ? 0 : str.hashCode()) * 31 + Arrays.hashCode(this.schemeDatas);
        }
        return this.cachedHash;
    }

    @Override
    public final int compare(Object left, Object right) {
        DrmSchemeData lhs = (DrmSchemeData) left;
        DrmSchemeData rhs = (DrmSchemeData) right;
        UUID uuid = C.UUID_NIL;
        // A left entry with the nil UUID sorts after any other entry, and two such entries compare
        // equal.
        if (uuid.equals(lhs.uuid)) {
            if (uuid.equals(rhs.uuid)) {
                return 0;
            }
            return 1;
        }
        // Otherwise UUIDs compare by value; the constructor's Arrays.sort uses this ordering.
        return lhs.uuid.compareTo(rhs.uuid);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.schemaType);
        dest.writeTypedArray(this.schemeDatas, 0);
    }
}
