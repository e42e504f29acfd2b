/*
 * Starts a media3 Transformer export of one media item into a file, and reports setup failures
 * through concurrency objects the caller supplies. run builds the Transformer from editConfig with
 * a CancellableLatch listener made from the shared flag, latch and error reference. It stores the
 * Transformer in resultRef, wraps the item in a single-sequence Composition, and starts writing to
 * the output file's absolute path. The export then runs on its own after start returns. If
 * anything throws before that point, the exception goes into errorRef and the latch is counted
 * down so a waiter is released.
 */
package zion.internal;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.common.VideoCompositorSettings;
import androidx.media3.effect.Presentation;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.EditedMediaItemSequence;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.Transformer;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class CompositionExportTask implements Runnable {
    public final Context context;
    public final EditConfig request;
    public final AtomicReference resultRef;
    public final MediaItem mediaItem;
    public final boolean useTransform;
    public final File outputFile;
    public final AtomicReference errorRef;
    public final CountDownLatch doneLatch;
    public final AtomicBoolean cancelled;

    public CompositionExportTask(Context context, EditConfig editConfig, AtomicReference atomicReference, MediaItem mediaItemConfig, boolean z, File file, AtomicReference atomicReference2, CountDownLatch countDownLatch, AtomicBoolean atomicBoolean) {
        this.context = context;
        this.request = editConfig;
        this.resultRef = atomicReference;
        this.mediaItem = mediaItemConfig;
        this.useTransform = z;
        this.outputFile = file;
        this.errorRef = atomicReference2;
        this.doneLatch = countDownLatch;
        this.cancelled = atomicBoolean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        EditConfig editConfig = this.request;
        AtomicReference atomicReference = this.resultRef;
        MediaItem mediaItemConfig = this.mediaItem;
        boolean z = this.useTransform;
        File file = this.outputFile;
        AtomicReference atomicReference2 = this.errorRef;
        CountDownLatch countDownLatch = this.doneLatch;
        AtomicBoolean atomicBoolean = this.cancelled;
        try {
            // The listener is added to the builder, so it takes effect only because this happens
            // before build.
            Transformer.Builder mediaVideoEncoder = MediaPushHelper.createVideoBuilder(context, editConfig);
            CancellableLatch cancellableLatch = new CancellableLatch(atomicBoolean, countDownLatch, atomicReference2, z);
            mediaVideoEncoder.addListener(cancellableLatch);
            Transformer build = mediaVideoEncoder.build();
            // Stored before start, so whoever holds resultRef can reach the running Transformer.
            atomicReference.set(build);
            Effects effectsConfig = Effects.EMPTY;
            boolean z2 = editConfig.dropAudio;
            Effects itemEffects;
            // With useTransform set, the item gets no audio processors and one video effect
            // scaling its height to editConfig.targetSize, e.g. 720 gives 720-pixel-high output;
            // otherwise it gets no effects.
            if (z) {
                List collectionsEmpty = CollectionsEmpty.EMPTY;
                int i = editConfig.targetSize;
                List transformations = ImmutableList.of(Presentation.createForHeight(i));
                itemEffects = new Effects(collectionsEmpty, transformations);
            } else {
                itemEffects = effectsConfig;
            }
            // The duration and frame rate stay the builder's defaults (the item's image duration, unset).
            List items = ImmutableList.of(new EditedMediaItem.Builder(mediaItemConfig).setRemoveAudio(z2).setRemoveVideo(false).setEffects(itemEffects).build());
            EditedMediaItemSequence.Builder itemList = new EditedMediaItemSequence.Builder(items);
            EditedMediaItemSequence mediaSequence = itemList.build();
            EditedMediaItemSequence[] otherSequences = new EditedMediaItemSequence[0];
            // Adding the empty array contributes nothing, so the list holds exactly the one
            // sequence and the check below passes.
            List sequences = new ImmutableList.Builder<>().add(mediaSequence).add(otherSequences).build();
            Checks.checkArgument(!sequences.isEmpty(), "The composition must contain at least one EditedMediaItemSequence.");
            ImmutableList sequenceList = ImmutableList.copyOf(sequences);
            VideoCompositorSettings clientSupport = VideoCompositorSettings.DEFAULT;
            // The composition-level effects are empty, so only the per-item effects chosen above
            // apply. Once start returns, completion or failure is reported to the listener, not to
            // the catch below.
            build.start(new Composition.Builder(sequenceList).setVideoCompositorSettings(clientSupport).setEffects(effectsConfig).build(), file.getAbsolutePath());
        } catch (Exception e) {
            atomicReference2.set(e);
            countDownLatch.countDown();
        }
    }
}
