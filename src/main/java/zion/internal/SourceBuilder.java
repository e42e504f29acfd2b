/*
 * Mutable builder whose fields are set directly and then combined by build into a MediaItemConfig.
 */
package zion.internal;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class SourceBuilder {
    public String id;
    public Uri uri;
    public String contentType;
    public DefaultDrmConfig drmConfig;
    public DataCollector dataCollector;
    public List entries;
    public ImmutableList items;
    public long position;
    public MediaMetadata mediaMetadata;
    public DefaultSubtitleConfig subtitleConfig;
    public RequestMetadata requestMetadata;

    /**
     * dataCollector, drmConfig and subtitleConfig must all be set, because getClass on a null one
     * throws NullPointerException.
     */
    public final MediaItemConfig build() {
        this.dataCollector.getClass();
        Uri uri = this.uri;
        LocalConfiguration localConfiguration = null;
        // Without a uri no local configuration is made, so contentType, entries, items and
        // position are ignored.
        if (uri != null) {
            String str = this.contentType;
            this.dataCollector.getClass();
            localConfiguration = new LocalConfiguration(uri, str, null, this.entries, this.items, this.position);
        }
        // A null id becomes the empty string.
        String str2 = "";
        String str3 = this.id;
        if (str3 != null) {
            str2 = str3;
        }
        DefaultDrmConfig defaultDrmConfig = this.drmConfig;
        defaultDrmConfig.getClass();
        ClippingConfiguration clippingConfiguration = new ClippingConfiguration(defaultDrmConfig);
        DefaultSubtitleConfig defaultSubtitleConfig = this.subtitleConfig;
        defaultSubtitleConfig.getClass();
        LiveConfiguration liveConfiguration = new LiveConfiguration(defaultSubtitleConfig);
        MediaMetadata mediaMetadata = this.mediaMetadata;
        // Missing metadata falls back to MediaMetadata.EMPTY, while requestMetadata is passed
        // through even when it is null.
        if (mediaMetadata == null) {
            mediaMetadata = MediaMetadata.EMPTY;
        }
        return new MediaItemConfig(str2, clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata, this.requestMetadata);
    }
}
