/*
 * Converts decoded audio buffers from one channel count and sample rate to another. updateFormat
 * records both formats and, when any of the four values changes, releases the old processor and
 * builds a new one. queueInput sizes an output buffer from the recorded values, reuses a pooled
 * buffer or allocates one, lets the processor fill it and adds it to outputQueue. configure must
 * run before input is queued: it applies the formats, clears the released flag and starts the
 * worker, which is handed this pipeline.
 */
package zion.internal;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.linkedin.android.litr.render.OboeAudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioProcessingPipeline implements AudioProcessor {

  /**
   * Set by release and cleared by configure; while it is set, queueInput drops every buffer it is
   * given.
   */
  public final AtomicBoolean released = new AtomicBoolean(false);
  public final DecoderThread worker;
  public final BufferPool bufferPool;
  public final List listeners;
  public final ClientSupport processorFactory;
  /**
   * Null until the first updateFormat call; each format change replaces it after releasing the
   * previous one.
   */
  public Releasable processor;
  /**
   * Filled buffers are added here in the order their input arrived.
   */
  public final LinkedBlockingDeque outputQueue;
  public final AudioSinkConfig owner;
  /**
   * Last applied values: this field holds the input channel count, inputChannelCount2 the output
   * channel count, inputSampleRate the input rate and inputSampleRate2 the output rate; -1 means
   * not known yet.
   */
  public int inputChannelCount;
  public int inputChannelCount2;
  public int inputSampleRate;
  public int inputSampleRate2;
  /**
   * Length of one output frame in microseconds, 1e6 over the output rate; 48000 Hz gives about
   * 20.83.
   */
  public double frameDurationUs;
  /**
   * Output rate over input rate; 44100 Hz in and 48000 Hz out gives about 1.088, so the output
   * holds that many times more frames.
   */
  public double speedRatio;

  public AudioProcessingPipeline(AudioSinkConfig owner) {
    owner.getClass();
    this.owner = owner;
    this.listeners = CollectionsEmpty.INSTANCE;
    this.inputChannelCount = -1;
    inputChannelCount2 = -1;
    inputSampleRate = -1;
    inputSampleRate2 = -1;
    speedRatio = 1.0d;
    this.bufferPool = new BufferPool(15);
    this.processorFactory = new ClientSupport(13);
    this.outputQueue = new LinkedBlockingDeque();
    // The worker receives this pipeline here but starts only in configure.
    this.worker = new DecoderThread(this);
  }

  @Override
  public void release() {
    // The flag is set before the processor is released, so a later queueInput call drops its input
    // instead of using a released processor.
    released.set(true);
    Releasable releasable = processor;
    if (releasable != null) {
      releasable.release();
    }
    ((LinkedBlockingQueue) this.bufferPool.queue).clear();
    Iterator iterator = this.listeners.iterator();
    if (!iterator.hasNext()) {
      return;
    }
    iterator.next().getClass();
    Logger2.log();
  }

  @Override
  public void updateFormat(MediaFormat inputFormat, MediaFormat outputFormat) {
    // -1 also stands for every value that a format does not provide.
    Number outputRate = -1;
    // A null format or a missing key falls back to -1 for that value.
    Number inputChannels = (inputFormat == null || ClientHolder.getNumber(inputFormat, "channel-count") == null) ? outputRate : ClientHolder.getNumber(inputFormat, "channel-count");
    Number outputChannels = (outputFormat == null || ClientHolder.getNumber(outputFormat, "channel-count") == null) ? outputRate : ClientHolder.getNumber(outputFormat, "channel-count");
    Number inputRate = (inputFormat == null || ClientHolder.getNumber(inputFormat, "sample-rate") == null) ? outputRate : ClientHolder.getNumber(inputFormat, "sample-rate");
    if (outputFormat != null) {
      Number formatRate = ClientHolder.getNumber(outputFormat, "sample-rate");
      outputRate = formatRate != null ? formatRate : outputRate;
    }
    // Rebuilds only when a value differs from the last applied one or is not an Integer; repeated
    // calls with the same formats keep the current processor.
    if (!(inputChannels instanceof Integer) || inputChannelCount != inputChannels.intValue() || !(outputChannels instanceof Integer) || inputChannelCount2 != outputChannels.intValue() || !(inputRate instanceof Integer) || inputSampleRate != inputRate.intValue() || !(outputRate instanceof Integer) || inputSampleRate2 != outputRate.intValue()) {
      Releasable previous = processor;
      if (previous != null) {
        previous.release();
      }
      ClientSupport factory = processorFactory;
      factory.getClass();
      // A missing format or key, or identical rate and channel count, selects a DataCollector;
      // otherwise an OboeAudioProcessor converts from the input layout and rate to the output
      // ones.
      processor = (inputFormat == null || outputFormat == null || !inputFormat.containsKey("sample-rate") || !outputFormat.containsKey("sample-rate") || !inputFormat.containsKey("channel-count") || !outputFormat.containsKey("channel-count") || (inputFormat.getInteger("sample-rate") == outputFormat.getInteger("sample-rate") && inputFormat.getInteger("channel-count") == outputFormat.getInteger("channel-count"))) ? new DataCollector(13)
          : new OboeAudioProcessor(inputFormat.getInteger("channel-count"), inputFormat.getInteger("sample-rate"), outputFormat.getInteger("channel-count"), outputFormat.getInteger("sample-rate"));
      inputChannelCount = inputChannels.intValue();
      inputChannelCount2 = outputChannels.intValue();
      inputSampleRate = inputRate.intValue();
      inputSampleRate2 = outputRate.intValue();
      this.frameDurationUs = 1.0E6d / outputRate.doubleValue();
      speedRatio = outputRate.doubleValue() / inputRate.doubleValue();
    }

  }

  @Override
  public void queueInput(AudioBuffer input, long tsNanos) {
    if (!released.get()) {
      // Input sample count scaled by the rate ratio, times output channels and 2 bytes per sample.
      int outputSize = (int) Math.ceil(input.bufferInfo.size / (inputChannelCount * 2) * speedRatio) * inputChannelCount2 * 2;
      // Example: 4096 bytes of stereo input is 1024 frames; at ratio 1.088 this rounds up to 1115
      // frames, times 2 channels and 2 bytes gives 4460. A pooled buffer is reused only if it
      // holds at least that many bytes.
      ByteBuffer outputBuffer = (ByteBuffer) ((LinkedBlockingQueue) bufferPool.queue).poll();
      if (outputBuffer != null) {
        if (outputBuffer.capacity() < outputSize) {
          // Direct buffers in little-endian order, matching the 2-byte samples the size formula
          // assumes.
          outputBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.LITTLE_ENDIAN);
        }
      } else {
        outputBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.LITTLE_ENDIAN);
      }
      // The output keeps the input's tag and starts with empty buffer info for the processor to
      // fill.
      AudioBuffer output = new AudioBuffer(input.tag, outputBuffer, new MediaCodec.BufferInfo());
      Releasable releasable = processor;
      if (releasable != null) {
        // Without a processor, the output is queued unfilled.
        releasable.onStateChanged(input, output);
      }
      Iterator iterator = this.listeners.iterator();
      if (!iterator.hasNext()) {
        // The output reaches the queue only when there are no listeners.
        outputQueue.add(output);
        return;
      }
      iterator.next().getClass();
      Logger2.log();
    }
  }

  @Override
  public void configure(Surface surface, MediaFormat inputFormat, MediaFormat outputFormat) {
    // Formats are applied before the flag is cleared and the worker starts, so the first queued
    // buffer already finds a processor and the sizes it needs.
    updateFormat(inputFormat, outputFormat);
    released.set(false);
    worker.start();
    Iterator iterator = this.listeners.iterator();
    if (!iterator.hasNext()) {
      return;
    }
    iterator.next().getClass();
    Logger2.log();
  }

  @Override
  public boolean hasListeners() {
    return !this.listeners.isEmpty();
  }
}
