/*
 * A mutable holder whose build() passes its five fields to a new ExportComposition. Fields never
 * assigned are passed as null or false.
 */
package zion.internal;

import androidx.media3.transformer.Effects;

import com.google.common.collect.ImmutableList;

public final class SettingsBuilder {
    public Effects audioFormat;
    public boolean channelCount;
    public ClientSupport decoderCapabilities;
    public boolean emptyTracks;
    public ImmutableList trackGroups;

    /**
     * Passes the fields in constructor order: trackGroups, decoderCapabilities, audioFormat,
     * channelCount, emptyTracks.
     */
    public final ExportComposition build() {
        return new ExportComposition(this.trackGroups, this.decoderCapabilities, this.audioFormat, this.channelCount, this.emptyTracks);
    }
}
