package zion.internal;

import android.os.Parcelable;

import androidx.media3.extractor.metadata.id3.Id3Frame;

/** ID3 frame (media3's {@link Id3Frame}, with its four-character id) that can also be written to a Parcel. */
public abstract class MetadataFrame extends Id3Frame implements Parcelable {
    public MetadataFrame(String id) {
        super(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
