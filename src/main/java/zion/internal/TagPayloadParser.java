package zion.internal;

import androidx.media3.extractor.TrackOutput;

/** Base of the FLV tag payload readers: holds the track output that a reader writes its samples to. */
public abstract class TagPayloadParser {
    public final TrackOutput output;

    public TagPayloadParser(TrackOutput output) {
        this.output = output;
    }
}
