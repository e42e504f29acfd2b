/*
 * Payload parser bound to a TrackOutput that adds an index into four fixed sample rates, plus
 * released and paused flags.
 */
package zion.internal;

import androidx.media3.extractor.TrackOutput;

public final class AudioSampleDecoder extends TagPayloadParser {
    public static final int[] sampleRates = new int[] {5512, 11025, 22050, 44100};

    public int rateIndex;
    public boolean released;
    public boolean paused;

    public AudioSampleDecoder(TrackOutput output) {
        super(output);
    }
}
