/*
 * Declares one method that picks an h13 from an ArrayList given a MediaFormat.
 */
package zion.internal;

import android.media.MediaFormat;

import java.util.ArrayList;

public interface TrackSelector {
    h13 selectTrack(ArrayList arrayList, MediaFormat mediaFormat);
}
