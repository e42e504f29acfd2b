/*
 * Wraps a media player that loads one edited media item. The constructor configures track
 * selection, buffering limits, the looper, the release timeout and an optional handler factory on
 * a builder, then creates the player and registers a listener that is given this object. start
 * resets the player, sets the item's media source and prepares it. getBufferedPercentage and
 * getMetadata read progress and collected metadata, and release frees the player.
 */
package zion.internal;

import android.content.Context;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.transformer.EditedMediaItem;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

public final class MediaPlayerImpl implements PlayerControls {
    public final EditedMediaItem config;
    public final Context context;
    public final KeysetTemplateBuilder metadataHolder;
    public final PlaybackClock player;
    /**
     * Status code: 0 after construction and after release, 1 after start. getBufferedPercentage
     * returns it and computes a percentage only when it equals 2.
     */
    public int state;

    public MediaPlayerImpl(
            Context context, EditedMediaItem editedMediaItem, SourceFactory sourceFactory, CodecFactory codecFactory, int mode, Looper looper, LoaderListener loaderListener, HandlerFactory handlerFactory) {
        this.context = context;
        this.config = editedMediaItem;
        // getMetadata reads this object's firstValue and secondValue, so the same instance is
        // handed to TransportFactory below.
        this.metadataHolder = new KeysetTemplateBuilder(codecFactory, 9);
        StringMatcher stringMatcher = new StringMatcher(context);
        SelectionParametersBuilder selectionParametersBuilder = new SelectionParametersBuilder(context);
        // Track selection is set to prefer the highest supported bitrate and not to limit the
        // audio channel count.
        selectionParametersBuilder.forceHighestSupportedBitrate = true;
        selectionParametersBuilder.constrainAudioChannelCount = false;
        SelectionParameters selectionParameters = new SelectionParameters(selectionParametersBuilder);
        stringMatcher.setParameters(selectionParameters);
        SelectionParameters currentParameters;
        // The current parameters are read under the matcher's lock, rebuilt with the requested
        // parameters applied on top, and set again.
        synchronized (stringMatcher.lock) {
            currentParameters = stringMatcher.parameters;
        }
        SelectionParametersBuilder mergedBuilder = new SelectionParametersBuilder(currentParameters);
        mergedBuilder.apply(selectionParameters);
        stringMatcher.setParameters(new SelectionParameters(mergedBuilder));
        // Each call pairs a named buffer duration in milliseconds with the value it must be at
        // least. For example, minBufferMs 50000 is checked against bufferForPlaybackMs 250 and
        // maxBufferMs 50000 against minBufferMs 50000. Only 250 and 500 are then passed to
        // LoadControlImpl.
        LoadControlImpl.assertGreaterOrEqual("bufferForPlaybackMs", 250, 0, "0");
        LoadControlImpl.assertGreaterOrEqual("bufferForPlaybackAfterRebufferMs", 500, 0, "0");
        LoadControlImpl.assertGreaterOrEqual("minBufferMs", 50000, 250, "bufferForPlaybackMs");
        LoadControlImpl.assertGreaterOrEqual("minBufferMs", 50000, 500, "bufferForPlaybackAfterRebufferMs");
        LoadControlImpl.assertGreaterOrEqual("maxBufferMs", 50000, 50000, "minBufferMs");
        BufferAllocator allocator = new BufferAllocator();
        LoadControlImpl loadControl = new LoadControlImpl(allocator, 250, 500);
        var transport = new TransportFactory(
                editedMediaItem.removeAudio,
                editedMediaItem.removeVideo,
                metadataHolder,
                mode,
                loaderListener);
        ExoPlayerBuilder builder = new ExoPlayerBuilder(context, transport);
        // Every builder assignment is preceded by a check that built is still false. built is set
        // to true just before the player is created, so a later assignment would fail that check.
        Preconditions2.checkState(!builder.built);
        builder.mediaSourceFactorySupplier = new ProviderAdapter(sourceFactory, 3);
        Preconditions2.checkState(!builder.built);
        builder.trackSelectorSupplier = new ProviderAdapter(stringMatcher, 2);
        Preconditions2.checkState(!builder.built);
        builder.loadControlSupplier = new ProviderAdapter(loadControl, 1);
        Preconditions2.checkState(!builder.built);
        // getClass() throws NullPointerException on a null looper before it is stored.
        looper.getClass();
        builder.looper = looper;
        Preconditions2.checkState(!builder.built);
        builder.pauseAtEndOfMediaItems = false;
        // Release waits 5000 ms when TimeUtils.isLowRam() is true and 500 ms otherwise.
        long releaseTimeout = TimeUtils.isLowRam() ? 5000L : 500L;
        Preconditions2.checkState(!builder.built);
        builder.releaseTimeoutMs = releaseTimeout;
        if (codecFactory instanceof DefaultCodecFactory) {
            Preconditions2.checkState(!builder.built);
        }
        // The builder's handler factory is replaced only when the given one is not
        // HandlerFactory.DEFAULT.
        if (handlerFactory != HandlerFactory.DEFAULT) {
            Preconditions2.checkState(!builder.built);
            builder.handlerFactory = handlerFactory;
        }
        Preconditions2.checkState(!builder.built);
        builder.built = true;
        this.player = new PlaybackClock(builder);
        AssetLoaderListener playerListener = new AssetLoaderListener(this, loaderListener);
        var listeners = this.player.listeners;
        listeners.addListener(playerListener);
        this.state = 0;
    }

    @Override // zion.internal.PlayerControls
    public int getBufferedPercentage(ResultCallback resultCallback) {
        if (this.state == 2) {
            PlaybackClock player = this.player;
            long durationMs = player.getDuration();
            resultCallback.percentage = Math.min(
                    (int) ((player.getPosition() * 100) / durationMs),
                    99);
        }
        return this.state;
    }

    @Override // zion.internal.PlayerControls
    public ImmutableMap getMetadata() {
        ImmutableMap.Builder builder = new ImmutableMap.Builder();
        KeysetTemplateBuilder holder = this.metadataHolder;
        if (holder.firstValue != null) {
            builder.put(1, (String) holder.firstValue);
        }
        if (holder.secondValue != null) {
            builder.put(2, (String) holder.secondValue);
        }
        return builder.buildOrThrow();
    }

    @Override // zion.internal.PlayerControls
    public void release() {
        this.player.release();
        this.state = 0;
    }

    @Override // zion.internal.PlayerControls
    public void start() {
        MediaItem item = this.config.mediaItem;
        PlaybackClock player = this.player;
        player.getClass();
        List items = ImmutableList.of(item);
        player.reset();
        ArrayList sources = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            sources.add(player.mediaSourceFactory.create((MediaItem) items.get(i)));
        }
        player.setMediaSources(sources);
        player.prepare();
        this.state = 1;
    }
}
