/*
 * Holds an immutable description of a media item: an id, an optional local configuration, and
 * live, clipping, metadata and request settings. toBuilder copies these values into a
 * SourceBuilder. It first resets the builder fields to defaults, then overwrites them, and copies
 * the local-only values only when a local configuration exists. equals compares all six fields,
 * while hashCode mixes five of them.
 */
package zion.internal;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MediaItemConfig {
    public static final int INITIAL_FLAGS = 0;
    public final String mediaId;
    public final LocalConfiguration localConfiguration;
    public final LiveConfiguration liveConfiguration;
    public final MediaMetadata mediaMetadata;
    public final ClippingConfiguration clippingConfiguration;
    public final RequestMetadata requestMetadata;

    static {
        // Runs once at class load: it builds default DRM and subtitle configs and touches shared
        // constants and key helpers, but keeps no result in any field.
        DefaultDrmConfig drmConfig = new DefaultDrmConfig();
        ImmutableMap.of();
        ImmutableList.of();
        List emptyList = Collections.EMPTY_LIST;
        ImmutableList.of();
        DefaultSubtitleConfig subtitleConfig = new DefaultSubtitleConfig();
        RequestMetadata requestMetadata = RequestMetadata.EMPTY;
        drmConfig.build();
        subtitleConfig.build();
        MediaMetadata mediaMetadata = MediaMetadata.EMPTY;
        BundleKeys.toKeys(0, 1, 2, 3, 4);
        TimeUtils.toKey(5);
    }

    public MediaItemConfig(String mediaId, ClippingConfiguration clippingConfiguration,
            LocalConfiguration localConfiguration, LiveConfiguration liveConfiguration,
            MediaMetadata mediaMetadata, RequestMetadata requestMetadata) {
        // There are no null checks here, yet hashCode later calls methods on mediaId,
        // liveConfiguration, clippingConfiguration and mediaMetadata directly, so only
        // localConfiguration may safely be null.
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.clippingConfiguration = clippingConfiguration;
        this.requestMetadata = requestMetadata;
    }

    public final SourceBuilder toBuilder() {
        SourceBuilder builder = new SourceBuilder();
        // Every builder field is first set to a default so that any field the rest of this method
        // does not overwrite still holds a defined value.
        builder.metadata = new DefaultDrmConfig();
        builder.extras = new DataCollector();
        builder.subtitles = Collections.emptyList();
        builder.tracks = ImmutableList.of();
        builder.loader = new DefaultSubtitleConfig();
        builder.adapter = RequestMetadata.EMPTY;
        // This literal equals Long.MIN_VALUE + 1 and stays as the start offset unless a local
        // configuration supplies one.
        builder.startOffset = -9223372036854775807L;
        // Replaces the default metadata assigned above with a builder derived from the clipping
        // configuration. The loader is replaced the same way from the live configuration below.
        builder.metadata = clippingConfiguration.buildUpon();
        builder.name = mediaId;
        builder.config = mediaMetadata;
        builder.loader = liveConfiguration.buildUpon();
        builder.adapter = requestMetadata;
        LocalConfiguration localConfiguration = this.localConfiguration;
        // Without a local configuration, mimeType and uri stay unset, and subtitles, tracks,
        // extras and startOffset keep the defaults set above.
        if (localConfiguration != null) {
            builder.mimeType = localConfiguration.mimeType;
            builder.uri = localConfiguration.uri;
            builder.subtitles = localConfiguration.subtitles;
            builder.tracks = localConfiguration.tracks;
            // A fresh DataCollector is used here rather than anything taken from the local
            // configuration.
            builder.extras = new DataCollector();
            builder.startOffset = localConfiguration.startOffset;
        }
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaItemConfig)) {
            return false;
        }
        MediaItemConfig item = (MediaItemConfig) o;
        int i = TimeUtils.SDK_INT;
        // The clipping and live configurations are compared with a direct equals call, so they
        // must be non-null on this side. The other four fields go through Objects.equals, which
        // tolerates null.
        return Objects.equals(this.mediaId, item.mediaId) && this.clippingConfiguration.equals(item.clippingConfiguration) && Objects.equals(this.localConfiguration, item.localConfiguration) && this.liveConfiguration.equals(item.liveConfiguration) && Objects.equals(this.mediaMetadata, item.mediaMetadata) && Objects.equals(this.requestMetadata, item.requestMetadata);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 chain, ending with one more multiplication by 31.
        // requestMetadata is left out, which still gives equal objects equal hashes.
        int hashCode = this.mediaId.hashCode() * 31;
        LocalConfiguration localConfiguration = this.localConfiguration;
        return (((((((hashCode + (localConfiguration != null ? localConfiguration.hashCode() : 0)) * 31) + this.liveConfiguration.hashCode()) * 31) + this.clippingConfiguration.hashCode()) * 31) + this.mediaMetadata.hashCode()) * 31;
    }
}
