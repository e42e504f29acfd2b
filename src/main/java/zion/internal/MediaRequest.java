/*
 * Carries a media request as a Parcelable value: an id, a URI, a type, a list of media3
 * StreamKeys, two byte arrays and a tag. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and equals and hashCode compare the byte arrays by content.
 */
package zion.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.StreamKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MediaRequest implements Parcelable {

    public static final Parcelable.Creator<MediaRequest> CREATOR = new ParcelCreators(10);

    public final String id;

    public final Uri uri;

    public final String type;

    public final List attachments;

    public final byte[] extra;

    public final String tag;

    public final byte[] data;

    /**
     * Read order must mirror writeToParcel: id, URI string, type, key count, each key, extra, tag,
     * data; adding a field means inserting it at the same place in both.
     */
    public MediaRequest(Parcel parcel) {
        String readString = parcel.readString();
        int i = TimeUtils.SDK_INT;
        this.id = readString;
        this.uri = Uri.parse(parcel.readString());
        this.type = parcel.readString();
        int readInt = parcel.readInt();
        // The count written first sizes the list, and the result is wrapped unmodifiable so the
        // parsed keys cannot be changed afterwards.
        ArrayList arrayList = new ArrayList(readInt);
        for (int i2 = 0; i2 < readInt; i2++) {
            arrayList.add((StreamKey) parcel.readParcelable(StreamKey.class.getClassLoader()));
        }
        this.attachments = Collections.unmodifiableList(arrayList);
        // A null array written by writeByteArray comes back null here, and Arrays.equals and
        // Arrays.hashCode accept null, so both arrays may be absent.
        this.extra = parcel.createByteArray();
        this.tag = parcel.readString();
        this.data = parcel.createByteArray();
    }

    public final boolean equals(Object obj) {
        if (obj instanceof MediaRequest) {
            MediaRequest mediaRequest = (MediaRequest) obj;
            return this.id.equals(mediaRequest.id) && this.uri.equals(mediaRequest.uri) && Objects.equals(this.type, mediaRequest.type) && this.attachments.equals(mediaRequest.attachments) && Arrays.equals(this.extra, mediaRequest.extra) && Objects.equals(this.tag, mediaRequest.tag) && Arrays.equals(this.data, mediaRequest.data);
        }
        return false;
    }

    public final int hashCode() {
        // Folds fields in order id, uri, type, attachments, extra, tag, data, multiplying by 31
        // between each (961 is 31 squared); a null type or tag contributes 0.
        int hash = (this.uri.hashCode() + this.id.hashCode() * 961) * 31;
        String str = this.type;
        int hashCode = (Arrays.hashCode(this.extra) + ((this.attachments.hashCode() + ((hash + (str != null ? str.hashCode() : 0)) * 31)) * 31)) * 31;
        String str2 = this.tag;
        return Arrays.hashCode(this.data) + ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return this.type + ":" + this.id;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.uri.toString());
        parcel.writeString(this.type);
        int size = this.attachments.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            parcel.writeParcelable((Parcelable) this.attachments.get(i2), 0);
        }
        parcel.writeByteArray(this.extra);
        parcel.writeString(this.tag);
        parcel.writeByteArray(this.data);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
