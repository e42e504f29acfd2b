/*
 * Composites frames from several input sequences into one output texture per primary frame.
 * Sequences sit in a SparseArray keyed by index, each queuing frame entries.
 * findSynchronizedFrames takes the primary sequence's head plus, from every other sequence, the
 * queued frame nearest in time. compositeNextFrame renders that set into a texture from
 * sampleBuffer, records its timestamp and a GL sync fence, and hands the texture to frameConsumer
 * before releasing consumed inputs to their producers. Methods touching this state are
 * synchronized, and setup and release tasks are posted to a GlExecutor that runs them on its
 * executor.
 */
package zion.internal;

import android.content.Context;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.SparseArray;

import androidx.media3.common.GlTextureInfo;
import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.GlUtil;
import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class DefaultVideoCompositor implements Timeline {
    /**
     * Once set, the listener's onEnded fires after a composite leaves the primary queue empty.
     */
    public boolean endOfStream;
    public ComponentRegistry currentFrame;
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    public final TaskCallbacks listener;
    public final SessionOpener frameConsumer;
    public final CompositorConfig config;
    public final ClientSupport timeline;
    public final KeysetTemplateBuilder glRenderer;
    /**
     * Key of the primary sequence; starts at -1, and the frame methods look it up with get and
     * dereference the result, so it must name a registered sequence before compositing.
     */
    public int primaryIndex;
    public final SparseArray sequences;
    /**
     * Pool of output textures; selection returns nothing while it has no free texture.
     */
    public final PlayerBuilder sampleBuffer;
    /**
     * Each composite appends its output timestamp here and its fence to syncFences, so the two
     * queues grow together.
     */
    public final TimestampQueue inputTimestamps;
    public final TimestampQueue syncFences;
    public final GlExecutor glHandler;

    public DefaultVideoCompositor(Context context, CompositorConfig config, ClientSupport timeline, ScheduledExecutorService glExecutorService, TaskCallbacks listener, SessionOpener frameConsumer) {
        ExecutorService executorService = glExecutorService;
        boolean useDefaultGlExecutorService;
        this.listener = listener;
        this.frameConsumer = frameConsumer;
        this.config = config;
        this.timeline = timeline;
        this.glRenderer = new KeysetTemplateBuilder(context);
        this.primaryIndex = -1;
        this.sequences = new SparseArray<>();
        this.sampleBuffer = new PlayerBuilder(false, 1);
        this.inputTimestamps = new TimestampQueue(1);
        this.syncFences = new TimestampQueue(1);
        // A null executor makes the compositor create its own single-thread executor; a supplied
        // one is null-checked and wrapped as is, and the flag given to GlExecutor records which
        // case applies.
        if (glExecutorService == null) {
            useDefaultGlExecutorService = true;
        } else {
            useDefaultGlExecutorService = false;
        }
        if (useDefaultGlExecutorService) {
            executorService = Util.newSingleThreadExecutor("Effect:DefaultVideoCompositor:GlThread");
        } else {
            glExecutorService.getClass();
        }
        this.glHandler = new GlExecutor(executorService, useDefaultGlExecutorService, new MultiListenerAdapter(listener, 9));
        // The setup task is posted from the constructor, before any frame work can be queued
        // through this instance.
        this.glHandler.postTask(new GlSetupTask(this, 0), true);
    }

    /**
     * Returns either one frame per sequence with the primary frame first, or an empty list meaning
     * the set is not ready yet.
     */
    public final synchronized ImmutableList findSynchronizedFrames() {
        // With no free output texture there is nowhere to render, so nothing is selected.
        if (this.sampleBuffer.freeTextureCount() == 0) {
            return ImmutableList.of();
        }
        int i = 0;
        // Every sequence needs at least one queued frame, including the primary one whose head is
        // read next.
        for (int j = 0; j < this.sequences.size(); j++) {
            if (((FrameSequence) this.sequences.valueAt(j)).frames.isEmpty()) {
                return ImmutableList.of();
            }
        }
        ImmutableList.Builder builder = new ImmutableList.Builder<>();
        FrameEntry primaryFrame = (FrameEntry) ((FrameSequence) this.sequences.get(this.primaryIndex)).frames.element();
        builder.add(primaryFrame);
        for (; i < this.sequences.size(); i++) {
            if (this.sequences.keyAt(i) != this.primaryIndex) {
                FrameSequence sequence = (FrameSequence) this.sequences.valueAt(i);
                // A single queued frame in a still-open sequence leaves nothing later to compare
                // against, so the choice waits for another frame or for input to end.
                if (sequence.frames.size() == 1 && !sequence.inputEnded) {
                    return ImmutableList.of();
                }
                // Pick the frame closest in time to the primary frame
                Iterator iterator = sequence.frames.iterator();
                long minDistance = Long.MAX_VALUE;
                FrameEntry closestFrame = null;
                while (iterator.hasNext()) {
                    FrameEntry candidate = (FrameEntry) iterator.next();
                    long timestamp = candidate.timestampUs;
                    long distance = Math.abs(timestamp - primaryFrame.timestampUs);
                    if (distance < minDistance) {
                        closestFrame = candidate;
                        minDistance = distance;
                    }
                    // The scan ends at the first frame past the primary timestamp, or at the last
                    // frame once input has ended. Example: primary at 100 and queue 40, 90, 130
                    // give distances 60, 10 and 30, so 90 is kept and 130 stops the loop.
                    if (timestamp > primaryFrame.timestampUs || !iterator.hasNext() && sequence.inputEnded) {
                        closestFrame.getClass();
                        builder.add(closestFrame);
                        break;
                    }
                }
            }
        }
        ImmutableList frames = builder.build();
        // A sequence whose scan never hit a stop condition adds no frame; for example, with
        // primary 100, frames 40 and 90 and input still open, the list comes up short and the
        // whole selection is dropped.
        if (frames.size() != this.sequences.size()) {
            return ImmutableList.of();
        }
        return frames;
    }

    /**
     * Renders at most one output frame per call and returns with no effect when no synchronized
     * set exists.
     */
    public final synchronized void compositeNextFrame() throws GlUtil.GlException, VideoFrameProcessingException {
        ImmutableList framesToComposite = findSynchronizedFrames();
        if (framesToComposite.isEmpty()) {
            return;
        }
        FrameEntry primaryFrame = (FrameEntry) framesToComposite.get(0);
        ImmutableList.Builder sizeBuilder = new ImmutableList.Builder<>();
        for (int i = 0; i < framesToComposite.size(); i++) {
            GlTextureInfo texture = ((FrameEntry) framesToComposite.get(i)).texture;
            sizeBuilder.add(new FrameSize(texture.width, texture.height));
        }
        ClientSupport timeline = this.timeline;
        List inputSizes = sizeBuilder.build();
        timeline.getClass();
        // The output texture is sized to the primary frame, the first entry of inputSizes.
        FrameSize outputSize = (FrameSize) inputSizes.get(0);
        this.sampleBuffer.ensureConfigured(this.config, outputSize.width, outputSize.height);
        GlTextureInfo outputTexture = this.sampleBuffer.useTexture();
        long presentationTimeUs = primaryFrame.timestampUs;
        // Timestamp and fence are appended within the same call, keeping the two queues the same
        // length.
        this.inputTimestamps.add(presentationTimeUs);
        this.glRenderer.renderFrames(framesToComposite, outputTexture);
        long syncFence = GlUtil.createGlSyncFence();
        this.syncFences.add(syncFence);
        // The consumer receives the output texture before any input frames are released.
        this.frameConsumer.onOutputFrameAvailable(this, outputTexture, presentationTimeUs);
        FrameSequence primarySequence = (FrameSequence) this.sequences.get(this.primaryIndex);
        // Only the primary head is consumed per call; other sequences keep frames that might match
        // later primaries and are trimmed by releaseStaleSequences.
        releaseFrames(primarySequence, 1);
        releaseStaleSequences();
        // Ending is signalled only when end of stream is flagged and the primary queue has
        // drained.
        if (this.endOfStream && primarySequence.frames.isEmpty()) {
            this.listener.onEnded();
        }
    }

    /**
     * Trims every sequence except the primary one, using the primary queue's current head as
     * reference.
     */
    public final synchronized void releaseStaleSequences() {
        for (int i = 0; i < this.sequences.size(); i++) {
            if (this.sequences.keyAt(i) != this.primaryIndex) {
                releaseSequenceFrames((FrameSequence) this.sequences.valueAt(i));
            }
        }
    }

    public final synchronized void releaseSequenceFrames(FrameSequence sequence) {
        FrameSequence primarySequence = (FrameSequence) this.sequences.get(this.primaryIndex);
        // Once the primary input has ended and drained, no later frame can match, so every frame
        // in the sequence is released.
        if (primarySequence.frames.isEmpty() && primarySequence.inputEnded) {
            releaseFrames(sequence, sequence.frames.size());
            return;
        }
        FrameEntry primaryFrame = (FrameEntry) primarySequence.frames.peek();
        // An empty but still-open primary queue falls back to a fixed sentinel timestamp for the
        // filter.
        long primaryTimestamp = primaryFrame != null ? primaryFrame.timestampUs : -9223372036854775807L;
        // Pops one fewer than the number of frames the predicate selects, and never a negative
        // count; for example, three selected frames pop two entries from the queue head.
        releaseFrames(sequence, Math.max(Iterables.size(Iterables.filter(sequence.frames, new TimestampPredicate(primaryTimestamp))) - 1, 0));
    }

    /**
     * Pops from the head and tells each frame's producer to release it by timestamp; the count
     * must not exceed the queue size, since Queue.remove throws on an empty queue.
     */
    public final synchronized void releaseFrames(FrameSequence frameSequence, int framesToPop) {
        for (int i = 0; i < framesToPop; i++) {
            FrameEntry frameEntry = (FrameEntry) frameSequence.frames.remove();
            frameEntry.producer.releaseFrame(frameEntry.timestampUs);
        }
    }

    @Override
    public final void queueFrameRelease(long presentationTimeUs) {
        FrameReleaseTask task = new FrameReleaseTask(this, 0, presentationTimeUs);
        this.glHandler.postTask(task, true);
    }
}
