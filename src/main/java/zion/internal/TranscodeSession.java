/*
 * Runs one media transcode from source tracks into a muxer. The constructor wires the shared
 * pieces together: a track-selection handler, a pipeline holder (pipelineQueue) whose indices
 * object is also given to the progress tracker and the finisher, and the muxer's orientation,
 * location and per-type track states. transcode steps the audio and video pipelines in a loop,
 * sleeping when idle and reporting progress, until nothing advances and nothing is pending; it
 * then stops the muxer. release tears everything down in a fixed order, and canTranscode asks
 * trackCompatibility whether the selected video and audio track states can be handled.
 */
package zion.internal;

import android.media.MediaMuxer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class TranscodeSession {
    public final MediaTracks source;
    public final MediaSink muxer;
    public final PipelineAdapter config;
    public final TrackCompatibility trackCompatibility;
    public final ClientSupportBase trackMap;
    public final ProgressTracker progressTracker;
    public final SourceHolder pipelineQueue;
    public final DataCollector sequence;
    public final MediaTrackHandler trackSelection;
    public final SourceHolder finisher;

    public TranscodeSession(MediaTracks source, Muxer muxer, TrackSelection trackStrategies, TrackCompatibility trackCompatibility, MediaPipelineAdapter config, ClientSupport trackMap, MediaPipelineAdapter audioPipelineFactory) {
        // Calling getClass on each argument forces a NullPointerException right away if any
        // required argument is null.
        muxer.getClass();
        TrackSelection strategiesMap = (TrackSelection) muxer.strategies;
        trackCompatibility.getClass();
        config.getClass();
        trackMap.getClass();
        audioPipelineFactory.getClass();
        this.source = source;
        this.muxer = muxer;
        this.trackCompatibility = trackCompatibility;
        this.config = config;
        this.trackMap = trackMap;
        this.sequence = new DataCollector(1);
        // The handler wraps the supplied track strategies together with the source; its source
        // field supplies the per-type TrackState values copied into the muxer's map at the end of
        // the constructor.
        MediaTrackHandler trackSelection = new MediaTrackHandler(trackStrategies, source);
        TrackSelection trackSelection2 = (TrackSelection) trackSelection.source;
        this.trackSelection = trackSelection;
        SourceHolder sourceHolder = new SourceHolder();
        sourceHolder.source = source;
        sourceHolder.trackHandler = this.trackSelection;
        // The pipeline factory is a reference to this session's createPipeline method, and the
        // holder uses it to build each track's pipeline.
        sourceHolder.factory = new PipelineFactoryRef(5, this, TranscodeSession.class, "createPipeline", "createPipeline(Lcom/otaliastudios/transcoder/common/TrackType;IILcom/otaliastudios/transcoder/common/TrackStatus;Landroid/media/MediaFormat;)Lcom/otaliastudios/transcoder/internal/pipeline/Pipeline;", 0);
        // Initial per-track state for video and audio: no pipeline in either slot, both indices at
        // -1, and both counts at 0.
        sourceHolder.slots = new TrackSelection(null, null);
        sourceHolder.indices = new TrackSelection(-1, -1);
        sourceHolder.counts = new TrackSelection(0, 0);
        this.pipelineQueue = sourceHolder;
        TrackSelection indices = (TrackSelection) this.pipelineQueue.indices;
        // The tracker receives the same indices object as pipelineQueue, so index changes the
        // holder makes are visible to progress tracking.
        this.progressTracker = new ProgressTracker(audioPipelineFactory, source, this.trackSelection, indices);
        indices.getClass();
        SourceHolder sinkFactory = new SourceHolder();
        sinkFactory.source = source;
        sinkFactory.trackHandler = this.trackSelection;
        // The finisher reuses that same indices object as its factory, so it reads the state
        // shared with pipelineQueue and the tracker.
        sinkFactory.factory = indices;
        sinkFactory.slots = new MediaTracks(sinkFactory);
        sinkFactory.indices = new TrackSelection(sinkFactory, 0);
        sinkFactory.counts = new TrackSelection(sinkFactory, 1);
        this.finisher = sinkFactory;
        MediaMuxer nativeMuxer = (MediaMuxer) muxer.mediaMuxer;
        // MediaMuxer accepts orientation and location only before it is started, which is why both
        // are set here in the constructor.
        nativeMuxer.setOrientationHint(0);
        // Audio and video tracks are combined into one list with duplicates removed, and the first
        // track that passes the filter supplies the location.
        List tracksToCheck = ListUtils.toList(ListUtils.distinct(ListUtils.concat((Collection) source.getAudio(), (Iterable) source.getVideo())));
        FilteredIterable filtered = FilterOps.filter(new ListIterable(tracksToCheck, 1), new FilterPredicate(8));
        FilteringIterator iterator = new FilteringIterator(filtered);
        Object location = iterator.hasNext() ? iterator.next() : null;
        double[] decodedTrack = (double[]) location;
        if (decodedTrack != null) {
            // Element 0 goes to setLocation as latitude and element 1 as longitude, each narrowed
            // to float. When no track matches, no location is set.
            Object obj = decodedTrack[0];
            Object obj2 = decodedTrack[1];
            ((MediaMuxer) muxer.mediaMuxer).setLocation((float) ((Number) obj).doubleValue(), (float) ((Number) obj2).doubleValue());
        }
        trackSelection2.getClass();
        MediaType2 mediaType = MediaType2.VIDEO;
        // The video and then the audio TrackState are copied from the handler into the muxer's
        // strategies map, keyed by media type.
        TrackState trackState = (TrackState) trackSelection2.require(mediaType);
        ((LinkedHashMap) strategiesMap.map).put(mediaType, trackState);
        trackSelection2.getClass();
        MediaType2 mediaType2 = MediaType2.AUDIO;
        TrackState trackState2 = (TrackState) trackSelection2.require(mediaType2);
        ((LinkedHashMap) strategiesMap.map).put(mediaType2, trackState2);
    }

    /**
     * Releases the pipelines, the sink, the sources and the finisher, ignoring failures.
     */
    public final void release() {
        try {
            SourceHolder sourceHolder = this.pipelineQueue;
            TrackSelection trackSelection = (TrackSelection) sourceHolder.slots;
            trackSelection.getClass();
            FlowStepper pipeline = (FlowStepper) CollectionUtils.lookup(trackSelection, MediaType2.VIDEO);
            if (pipeline != null) {
                sourceHolder.releasePipeline(pipeline);
            }
            FlowStepper pipeline2 = (FlowStepper) CollectionUtils.lookup(trackSelection, MediaType2.AUDIO);
            if (pipeline2 != null) {
                sourceHolder.releasePipeline(pipeline2);
            }
        } catch (Throwable t) {
        }
        try {
            this.muxer.release();
        } catch (Throwable t) {
        }
        try {
            MediaTracks mediaTracks = this.source;
            mediaTracks.prepareTracks((List) mediaTracks.getVideo());
            mediaTracks.prepareTracks((List) mediaTracks.getAudio());
            mediaTracks.prepareTracks((ArrayList) mediaTracks.decodedTracks);
        } catch (Throwable t) {
        }
        try {
            this.finisher.release();
        } catch (Throwable t) {
        }
    }

    /**
     * Runs the pipelines until every track is done, reporting progress.
     */
    public final void transcode(DelegatingFunction1 onProgress) throws InterruptedException {
        ProgressTracker progressTracker = this.progressTracker;
        // The tracker must be prepared before the loop begins, because every progress report reads
        // the tracker's progress series.
        progressTracker.prepare();
        ProgressSeries progress = progressTracker.progress;
        ProgressSeries durations = progressTracker.durations;
        Object primaryDuration = durations.primary();
        Object currentDuration = durations.current();
        Objects.toString(primaryDuration);
        Objects.toString(currentDuration);

        long loopCount = 0L;
        while (true) {
            SourceHolder sourceHolder = this.pipelineQueue;
            TrackSelection trackSelection = (TrackSelection) sourceHolder.indices;
            // The pipelines are looked up again on every iteration, so a pipeline the holder
            // creates or removes between iterations takes effect on the next pass.
            FlowStepper pipeline = sourceHolder.pipelineFor(MediaType2.AUDIO);
            FlowStepper pipeline2 = sourceHolder.pipelineFor(MediaType2.VIDEO);
            boolean worked = false;
            // The non-short-circuit "|" steps both pipelines on every pass; with "||", a pass
            // where audio advanced would skip stepping video.
            boolean worked2 = (pipeline != null ? pipeline.step() : false) | (pipeline2 != null ? pipeline2.step() : false);
            // The transcode is finished only when neither pipeline advanced on this pass and
            // neither media type has pending work in the holder.
            boolean done = !worked2 && !sourceHolder.hasPending(MediaType2.VIDEO) && !sourceHolder.hasPending(MediaType2.AUDIO);
            trackSelection.getClass();
            int audioTracks = ((Number) trackSelection.require(MediaType2.AUDIO)).intValue();
            ((List) this.source.getAudio()).size();
            int videoTracks = ((Number) trackSelection.require(MediaType2.VIDEO)).intValue();
            ((List) this.source.getVideo()).size();

            // Thread.interrupted clears the interrupt flag as it checks it. The check comes before
            // the completion test, so an interrupt on the last pass still aborts the transcode
            // before the muxer is stopped.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (done) {
                // The final report is always exactly 1.0 and is sent before the muxer is stopped.
                onProgress.invoke(1.0);
                this.muxer.stop();
                return;
            }

            // No pipeline advanced: sleep briefly depending on the pipelines' states.
            if (!worked2) {
                // The idle sleep depends on both states. Audio state null or none skips sleeping;
                // a boolean audio state, or no audio pipeline at all, moves on to the video check.
                // Any other state type throws as unsupported.
                boolean audioFlag = true;
                if (pipeline != null) {
                    TrackStatus status = pipeline.state;
                    if (status == null || status instanceof TrackStatusNone) {
                        audioFlag = false;
                    } else if (status instanceof TrackStatusBool) {
                        audioFlag = ((TrackStatusBool) status).getValue();
                    } else {
                        KmsProtoSerialization.throwUnsupported();
                        return;
                    }
                }
                // Example: audio state true with no video pipeline sleeps 2 ms; audio true with
                // video state false does not sleep, and the loop spins again at once.
                if (audioFlag) {
                    if (pipeline2 != null) {
                        TrackStatus v = pipeline2.state;
                        if (v != null && !(v instanceof TrackStatusNone)) {
                            if (v instanceof TrackStatusBool) {
                                worked = ((TrackStatusBool) v).getValue();
                            } else {
                                KmsProtoSerialization.throwUnsupported();
                                return;
                            }
                        }
                        if (worked) {
                            Thread.sleep(2L);
                        }
                    } else {
                        Thread.sleep(2L);
                    }
                }
            }

            // Report progress every 10 iterations in which a pipeline advanced.
            if (worked2) {
                // The counter only increases on passes where a pipeline advanced, so progress is
                // reported once every 10 productive passes, not every 10 loop iterations.
                loopCount++;
                if (loopCount % 10L == 0L) {
                    double total = ((Number) progress.first()).doubleValue() + ((Number) progress.second()).doubleValue();
                    TrackSelection selected = (TrackSelection) this.trackSelection.selected;
                    selected.getClass();
                    Object[] tracks = new Object[] {selected.getOrNull(MediaType2.VIDEO), selected.getOrNull(MediaType2.AUDIO)};
                    // The sum of both progress values is divided by the number of selected tracks
                    // that are non-null. For example, 0.5 + 0.3 with both video and audio selected
                    // gives 0.4, and 0.6 with only video selected gives 0.6.
                    double value = total / (float) ByteArrays.toNonNullList(tracks).size();
                    onProgress.invoke(value);
                }
            }
        }
    }

    public final boolean canTranscode() {
        MediaTrackHandler mediaTrackHandler = this.trackSelection;
        TrackSelection trackSelection = (TrackSelection) mediaTrackHandler.source;
        trackSelection.getClass();
        // Both the video and audio TrackState come from the handler's source and are passed to
        // trackCompatibility, whose answer becomes the result unchanged.
        TrackState videoStrategy = (TrackState) trackSelection.require(MediaType2.VIDEO);
        TrackSelection trackSelection2 = (TrackSelection) mediaTrackHandler.source;
        trackSelection2.getClass();
        TrackState audioStrategy = (TrackState) trackSelection2.require(MediaType2.AUDIO);
        if (!this.trackCompatibility.isSupported(videoStrategy, audioStrategy)) {
            return false;
        }
        return true;
    }
}
