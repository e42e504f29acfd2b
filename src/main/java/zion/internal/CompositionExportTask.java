package zion.internal;

import android.content.Context;

import androidx.media3.transformer.Effects;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Builds an exporter and starts a single-item, single-sequence export into outputFile. Setup
 * failures go to errorRef and release doneLatch.
 */
public final class CompositionExportTask implements Runnable {
    public final Context context;
    public final EditConfig request;
    public final AtomicReference resultRef;
    public final MediaItemConfig mediaItem;
    public final boolean useTransform;
    public final File outputFile;
    public final AtomicReference errorRef;
    public final CountDownLatch doneLatch;
    public final AtomicBoolean cancelled;

    public CompositionExportTask(Context context, EditConfig editConfig, AtomicReference atomicReference, MediaItemConfig mediaItemConfig, boolean z, File file, AtomicReference atomicReference2, CountDownLatch countDownLatch, AtomicBoolean atomicBoolean) {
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
        MediaItemConfig mediaItemConfig = this.mediaItem;
        boolean z = this.useTransform;
        File file = this.outputFile;
        AtomicReference atomicReference2 = this.errorRef;
        CountDownLatch countDownLatch = this.doneLatch;
        AtomicBoolean atomicBoolean = this.cancelled;
        try {
            MediaVideoEncoder mediaVideoEncoder = MediaVideoEncoders.create(context, editConfig);
            // The listener gets the cancel flag, the latch, the error slot and the transform flag.
            CancellableLatch cancellableLatch = new CancellableLatch(atomicBoolean, countDownLatch, atomicReference2, z);
            mediaVideoEncoder.playerHandler.add(cancellableLatch);
            Exporter build = mediaVideoEncoder.build();
            // Published before start(), so other threads can reach the exporter during export. It
            // stays set even if a later step throws.
            atomicReference.set(build);
            LocalItemConfig localConfiguration = mediaItemConfig.localConfiguration;
            // -9223372036854775807L marks an unset time
            long durationUs = localConfiguration == null ? -9223372036854775807L : JavaMonthSerializer.convertTime(localConfiguration.duration);
            Effects effectsConfig = Effects.EMPTY;
            boolean z2 = editConfig.removeAudio;
            Effects itemEffects;
            // With useTransform, the item carries one Transformation(-1, outputHeight). Without
            // it, the item uses the shared empty effects.
            if (z) {
                List collectionsEmpty = CollectionsEmpty.EMPTY;
                int i = editConfig.outputHeight;
                List transformations = ListUtil.listOf(new Transformation(-1, i));
                itemEffects = new Effects(collectionsEmpty, transformations);
            } else {
                itemEffects = effectsConfig;
            }
            List items = ListUtil.listOf(new EditedItem(mediaItemConfig, z2, false, durationUs, -2147483647, itemEffects));
            ItemList itemList = new ItemList(items);
            MediaSequence mediaSequence = new MediaSequence(itemList);
            // No extra sequences, so exactly one sequence exists and the checkArgument below
            // always passes here.
            MediaSequence[] otherSequences = new MediaSequence[0];
            List sequences = new ImmutableList.Builder<>().add(mediaSequence).add(otherSequences).build();
            Checks.checkArgument(!sequences.isEmpty(), "The composition must contain at least one EditedMediaItemSequence.");
            ImmutableList sequenceList = ImmutableList.copyOf(sequences);
            ClientSupport clientSupport = ClientSupport.NONE;
            // Composition-level effects stay empty; any transformation lives on the item.
            build.start(new ExportComposition(sequenceList, clientSupport, effectsConfig, false, false), file.getAbsolutePath());
        } catch (Exception e) {
            atomicReference2.set(e);
            countDownLatch.countDown();
        }
    }
}
