/*
 * A Parcelable record of a DRM scheme's UUID, name, MIME type and payload bytes, with value
 * equality over all four. writeToParcel and the Parcel constructor must keep the same order: the
 * UUID as two longs with the most significant bits first, then name, MIME type and bytes.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class DrmSchemeData implements Parcelable{
	public static final Parcelable.Creator<DrmSchemeData> CREATOR = new ParcelCreators(12);
	public int cachedHash;
	public final UUID uuid;
	public final String name;
	public final String mimeType;
	public final byte[] data;
	/**
	 * The MIME type is taken as read from the parcel, without the normalization the other
	 * constructor applies.
	 */
	public DrmSchemeData(Parcel parcel){
		this.uuid = new UUID(parcel.readLong(), parcel.readLong());
		this.name = parcel.readString();
		String str = parcel.readString();
		int sdkLevel = TimeUtils.sdkLevel;
		this.mimeType = str;
		this.data = parcel.createByteArray();
	}
	@Override
	public final int describeContents(){
		return 0;
	}
	@Override
	public final boolean equals(Object object){
		// The type check comes first, so a null argument returns false.
		if (!(object instanceof DrmSchemeData)){
			return false;
		}
		if (object == this){
			return true;
		}
		DrmSchemeData other = (DrmSchemeData)object;
		String otherName = other.name;
		int sdkLevel = TimeUtils.sdkLevel;
		// The payload is compared by content through Arrays.equals, not by array identity.
		return Objects.equals(this.name, otherName) && Objects.equals(this.mimeType, other.mimeType) && Objects.equals(this.uuid, other.uuid) && Arrays.equals(this.data, other.data);
	}
	@Override
	public final int hashCode(){
		// A value of 0 means "not computed yet", so a hash that really is 0 is recomputed on every
		// call.
		if (this.cachedHash == 0){
			int hash = this.uuid.hashCode() * 31;
			String name = this.name;
			int mixed = HashUtils.mixString((hash + (name == null ? 0 : name.hashCode())) * 31, 31, this.mimeType);
			this.cachedHash = Arrays.hashCode(this.data) + mixed;
		}
		return this.cachedHash;
	}
	@Override
	public final void writeToParcel(Parcel parcel, int i){
		UUID uuid = this.uuid;
		parcel.writeLong(uuid.getMostSignificantBits());
		parcel.writeLong(uuid.getLeastSignificantBits());
		parcel.writeString(this.name);
		parcel.writeString(this.mimeType);
		parcel.writeByteArray(this.data);
	}
	public DrmSchemeData(UUID uuid, String name, String mimeType, byte[] data){
		// uuid and mimeType must be non-null, and the stored MIME type is the result of Media3's
		// normalizeMimeType.
		Objects.requireNonNull(uuid);
		this.uuid = uuid;
		this.name = name;
		Objects.requireNonNull(mimeType);
		this.mimeType = androidx.media3.common.MimeTypes.normalizeMimeType(mimeType);
		this.data = data;
	}
}
