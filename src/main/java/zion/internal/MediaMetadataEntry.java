package zion.internal;

import android.os.Parcelable;

import androidx.media3.common.Metadata;

/** Media metadata entry (media3's {@link Metadata.Entry}) that is also written to a Parcel. */
public interface MediaMetadataEntry extends Metadata.Entry, Parcelable {
}
