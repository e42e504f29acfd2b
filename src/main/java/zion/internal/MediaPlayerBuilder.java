/*
 * Collects settings for an Exporter and creates it in build. The constructor fills defaults from
 * the application context, the current thread's looper or the main looper, and shared default
 * instances. mediaId, mediaItemConfig, mediaSourceConfig and the non-final fields can be changed
 * before build. build merges mediaId into the media item configuration, checks each configured
 * MIME type against the supported list, and passes the collected fields to the Exporter
 * constructor.
 */
package zion.internal;

import android.content.Context;
import android.os.Looper;

import androidx.media3.common.MimeTypes;
import androidx.media3.common.VideoFrameProcessor;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.effect.DefaultVideoFrameProcessor;

import com.google.common.collect.ImmutableList;

public final class MediaPlayerBuilder
{
    public String mediaId;
    public MediaItemConfig mediaItemConfig;
    public SourceHolder mediaSourceConfig;
    public final Context appContext;
    public final long timeoutMs;
    public final int audioSessionId;
    public final ClientSupport cache;
    public final VideoFrameProcessor.Factory frameProcessorFactory;
    public DataSourceFactory dataSourceFactory;
    public final BufferPool trackSelector;
    public Looper playbackLooper;
    public final ExecutorHolder clock;
    public final HandlerFactory timeSource;
    public ListenerSet playerHandler;
    
    public MediaPlayerBuilder(final Context context) {
        // Only the application context is kept, so the builder holds no reference to an Activity
        // passed in.
        this.appContext = context.getApplicationContext();
        this.timeoutMs = Exporter.DEFAULT_TIMEOUT_MS;
        this.audioSessionId = -1;
        ImmutableList.of();
        ImmutableList.of();
        this.cache = new ClientSupport(28);
        this.frameProcessorFactory = new DefaultVideoFrameProcessor.Factory.Builder().build();
        final DataSourceFactory baseFactory = new DataSourceFactory(this.appContext);
        // The factory built on the app context is wrapped by a second DataSourceFactory, and only
        // the wrapper is stored.
        this.dataSourceFactory = new DataSourceFactory(baseFactory);
        this.trackSelector = new BufferPool(23);
        // A thread without a looper falls back to the main looper. The listener set is bound to
        // the same looper.
        Looper looper;
        if ((looper = Looper.myLooper()) == null) {
            looper = Looper.getMainLooper();
        }
        this.playbackLooper = looper;
        this.clock = ExecutorHolder.DEFAULT;
        this.timeSource = HandlerFactory.DEFAULT;
        this.playerHandler = new ListenerSet(looper, this.timeSource, new ThrowingHelpers(1));
    }
    
    public final Exporter build() {
        final MediaItemConfig current = this.mediaItemConfig;
        MediaItemConfigBuilder configBuilder;
        // Without a prior config, a fresh builder is used with mode set to -1. Otherwise the
        // existing config's buildUpon is the starting point. The result replaces mediaItemConfig,
        // so a second build starts from the first build's config.
        if (current == null) {
            configBuilder = new MediaItemConfigBuilder(0);
            configBuilder.mode = -1;
        }
        else {
            configBuilder = current.buildUpon();
        }
        if (this.mediaId != null) {
            configBuilder.setMediaId(this.mediaId);
        }
        this.mediaItemConfig = configBuilder.build();
        final String primaryMimeType = this.mediaItemConfig.primaryMimeType;
        // A null MIME type skips the check. A set type that checkState rejects makes build fail
        // before any Exporter is created.
        if (primaryMimeType != null) {
            this.checkSampleMimeType(primaryMimeType);
        }
        final String secondaryMimeType = this.mediaItemConfig.secondaryMimeType;
        if (secondaryMimeType != null) {
            this.checkSampleMimeType(secondaryMimeType);
        }
        return new Exporter(this.appContext, this.mediaItemConfig, this.timeoutMs, this.audioSessionId, this.playerHandler, this.mediaSourceConfig, this.cache, this.frameProcessorFactory, this.dataSourceFactory, this.trackSelector, this.playbackLooper, this.clock, this.timeSource);
    }
    
    public final void checkSampleMimeType(final String s) {
        // The track type comes from the MIME type, e.g. an audio type maps to the audio track
        // type. The supported list for that type must contain the exact string.
        final int trackType = MimeTypes.getTrackType(s);
        Preconditions2.checkState(((MediaPipelineAdapter)this.trackSelector.target).getSupportedMimeTypes(trackType).contains(s), "Unsupported sample MIME type " + s);
    }
}
