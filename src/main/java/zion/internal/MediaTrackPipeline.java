/*
 * Moves one track through a two-codec pipeline, one small non-blocking step per readNext call.
 * Samples go from the extractor into decoderIn, decoderIn's output goes to the FrameProcessor, and
 * decoderOut's output is written to the MuxerSink. Three state fields track the input, middle and
 * final stages, and readNext returns 4 only when all three are finished. prepareTrack must run
 * first, because readNext returns -3 while either codec is unstarted. release stops and frees both
 * codecs.
 */
package zion.internal;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Feeds extracted samples through a decoder and an encoder and writes the encoded output.
 */
public final class MediaTrackPipeline extends MediaTrack {

  /**
   * State of feeding decoderIn: 2 keeps feeding and 4 means end of input was queued. 5 is re-read
   * through readSampleStatus on each call and, like 4, stops feeding.
   */
  public int inputState;
  /**
   * State of draining decoderIn; it becomes 4 once a buffer carrying flag 4 has been handled.
   */
  public int outputState;
  /**
   * State of draining decoderOut: 1 right after its first format change was handled, 4 once a
   * flag-4 buffer arrives.
   */
  public int audioState;
  /**
   * Last format reported by decoderIn. Its keys fill gaps in decoderOut's format before the track
   * is added to the sink.
   */
  public MediaFormat outputFormat;

  /**
   * Prepares a new instance.
   */
  public MediaTrackPipeline(int trackIndex,
                            int index,
                            MediaFormat format,
                            AudioSinkConfig decoderInput,
                            AudioSinkConfig decoderOutput,
                            SourceWrapper extractor,
                            MuxerSink buffer,
                            FrameProcessor audioprocessor) {
    super(trackIndex, index, format, decoderInput, decoderOutput, extractor, buffer, audioprocessor);
  }

  @Override
  public int readNext() throws MediaStageException {
    AudioSinkConfig decoderOut = this.decoderOut;
    boolean bufferEnd = decoderOut.started;
    MediaCodec.BufferInfo bufferInfo = decoderOut.bufferInfo;
    if (!bufferEnd) {
      return -3;
    }
    AudioSinkConfig decoderIn = this.decoderIn;
    boolean sampleEnd = decoderIn.started;
    MediaCodec.BufferInfo bufferSample = decoderIn.bufferInfo;
    if (!sampleEnd) {
      return -3;
    }
    if (inputState == 5) { inputState = readSampleStatus(); }
    if (inputState != 4 && inputState != 5) {
      MediaExtractor extractor = this.extractor.mediaExtractor;
      int trackIndex = extractor.getSampleTrackIndex();
      int originMetadataState;
      // A sample from another track is left in place and this step is skipped. A track index of -1
      // (no sample) falls through, so the end of input gets queued.
      if (trackIndex != this.trackIndex && trackIndex != -1) {
        originMetadataState = 2;
      } else {
        int inputIndex = decoderIn.codec.dequeueInputBuffer(0L);
        if (inputIndex >= 0) {
          AudioBuffer input = inputIndex >= 0
              ? new AudioBuffer(inputIndex, decoderIn.codec.getInputBuffer(inputIndex), null)
              : null;
          if (input == null) throw new MediaStageException(11, null, null);
          int sampleSize = extractor.readSampleData(input.data, 0);
          long sampleTime = extractor.getSampleTime();
          int sampleFlags = extractor.getSampleFlags();
          // A negative size means the extractor has no more data. An empty buffer with flag 4 is
          // queued and the input stage ends.
          if (sampleSize < 0) {
            input.info.set(0, 0, -1L, 4);
            decoderIn.queueInputBuffer(input);
            originMetadataState = 4;
          } else {
            MediaCodec.BufferInfo inputInfo = input.info;
            // A sample stamped Long.MAX_VALUE also ends input, but the next state then comes from
            // readSampleStatus rather than being fixed at 4.
            if (sampleTime >= Long.MAX_VALUE) {
              inputInfo.set(0, 0, -1L, 4);
              decoderIn.queueInputBuffer(input);
              originMetadataState = readSampleStatus();
            } else {
              // Extractor flag 4 marks a partial frame, passed to the codec as its partial-frame flag.
              inputInfo.set(0, sampleSize, sampleTime, (sampleFlags & ~4)
                  | ((sampleFlags & 4) != 0 ? MediaCodec.BUFFER_FLAG_PARTIAL_FRAME : 0));
              decoderIn.queueInputBuffer(input);
              // The extractor advances only after a buffer is queued. When no input buffer is
              // free, the same sample is retried on the next call.
              extractor.advance();
              originMetadataState = 2;
            }
          }
        } else {
          originMetadataState = 2;
        }
      }
      inputState = originMetadataState;
    }
    FrameProcessor audioProcessor = this.sampleQueue;
    if (outputState != 4) {
      int bufferIndex = decoderIn.codec.dequeueOutputBuffer(bufferSample, 0L);
      int state;
      if (bufferIndex >= 0) {
        AudioBuffer buffer = bufferIndex >= 0
            ? new AudioBuffer(bufferIndex, decoderIn.codec.getOutputBuffer(bufferIndex), bufferSample)
            : null;
        if (buffer == null) throw new MediaStageException(11, null, null);
        MediaCodec.BufferInfo info = buffer.info;
        long ptsUs = info.presentationTimeUs;
        // A buffer with a negative timestamp is not processed unless it carries flag 4 (e.g. pts
        // -20000 without the flag is skipped). Every dequeued buffer is still released below.
        if (ptsUs >= 0L || (info.flags & 4) != 0) {
          info.presentationTimeUs = ptsUs;
          long ptsNs = TimeUnit.MICROSECONDS.toNanos(ptsUs);
          audioProcessor.processFrame(buffer, ptsNs);
        }
        decoderIn.codec.releaseOutputBuffer(bufferIndex, false);
        state = (info.flags & 4) != 0 ? 4 : 2;
      } else {
        if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          // The processor receives decoderIn's new format together with this track's current
          // format.
          audioProcessor.updateFormats(outputFormat = decoderIn.codec.getOutputFormat(), this.format);
          Objects.toString(outputFormat);
        }
        state = 2;
      }
      outputState = state;
    }
    if (audioState != 4) {
      int bufferIndex = decoderOut.codec.dequeueOutputBuffer(bufferInfo, 0L);
      MuxerSink sink = this.buffer;
      int state;
      if (bufferIndex >= 0) {
        AudioBuffer buffer = bufferIndex >= 0
            ? new AudioBuffer(bufferIndex, decoderOut.codec.getOutputBuffer(bufferIndex), bufferInfo)
            : null;
        if (buffer == null) throw new MediaStageException(11, null, null);
        MediaCodec.BufferInfo info = buffer.info;
        int infoFlags = info.flags;
        // Flag 4 sets progress to 1.0 and ends the stage without writing.
        if ((infoFlags & 4) != 0) {
          timeScale = 1.0F;
          state = 4;
        } else {
          // Empty buffers and buffers with flag 2 are released without being written.
          if (info.size > 0 && (infoFlags & 2) == 0) {
            sink.writeSampleData(this.flags, buffer.data, info);
            long duration = durationUs;
            if (duration > 0L) {
              // Progress fraction: for example, pts 2,500,000 us of a 10,000,000 us duration gives
              // 0.25. It is skipped when the duration is not positive.
              timeScale = (float) info.presentationTimeUs / duration;
            }
          }
          state = 2;
        }
        decoderOut.codec.releaseOutputBuffer(bufferIndex, false);
      } else if (bufferIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        state = 2;
      } else {
        MediaFormat neoMetadata = decoderOut.codec.getOutputFormat();
        // Only the first format change adds the track to the sink and updates format; later
        // changes leave both as they are.
        if (!ended) {
          copyMissingFormatKeys(outputFormat, neoMetadata);
          format = neoMetadata;
          int trackFlags = this.flags;
          sink.addTrack(trackFlags, neoMetadata);
          this.flags = trackFlags;
          ended = true;
          audioProcessor.updateFormats(outputFormat, format);
        }
        Objects.toString(neoMetadata);
        state = 1;
      }
      audioState = state;
    }
    // A call that just handled decoderOut's format change returns 1, and any other unfinished call
    // returns 2.
    int floor = (this.audioState == 1) ? 1 : 2;
    if ((inputState == 4 || inputState == 5) && outputState == 4 && audioState == 4)
      return 4;
    else return floor;
  }

  //  ------------ override method ------------//

  /**
   * {@inheritDoc}
   */
  @Override
  public void prepareTrack() throws MediaStageException {
    // Selects the track on the extractor, then starts decoderOut and then decoderIn; readNext
    // needs both started.
    int trackIndex = this.trackIndex;
    extractor.mediaExtractor.selectTrack(trackIndex);
    AudioSinkConfig decoderOut = this.decoderOut;
    decoderOut.start();
    decoderIn.start();
  }

  @Override
  public void release() {
    // Frees the processor, then stops and releases each codec. The started and released flags make
    // a second call skip calls on codecs already stopped or freed.
    sampleQueue.release();
    AudioSinkConfig decoderOut = this.decoderOut;
    if (decoderOut.started) {
      decoderOut.codec.stop();
      decoderOut.started = false;
    }
    if (!decoderOut.released) {
      decoderOut.codec.release();
      decoderOut.released = true;
    }
    AudioSinkConfig decoderIn = this.decoderIn;
    if (decoderIn.started) {
      decoderIn.codec.stop();
      decoderIn.started = false;
    }
    if (!decoderIn.released) {
      decoderIn.codec.release();
      decoderIn.released = true;
    }
  }
}
