/*
 * Runs one of two background loops, chosen by the constructor that built it. Built from an
 * AudioProcessingPipeline, it repeatedly takes the oldest pending audio buffer from the pipeline's
 * output queue and copies as much as fits into a free MediaCodec input buffer, with a matching
 * presentation time. Fully consumed buffers go back to the pipeline's pool. The loop stops when
 * the pipeline's released flag is set and then drops whatever is still queued. Built from a
 * QueuedDecoder, it calls decodeNextBuffer until that returns false.
 */
package zion.internal;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

public final class DecoderThread extends Thread {
    // 0 feeds queued audio into the codec, 1 runs the decoder loop.
    public final int variant;
    /**
     * The pipeline for variant 0 or the decoder for variant 1; run casts it according to variant.
     */
    public final Object target;

    public DecoderThread(QueuedDecoder queuedDecoder) {
        // Only this constructor names the thread; the pipeline constructor keeps the default name.
        super("ExoPlayer:SimpleDecoder");
        this.variant = 1;
        this.target = queuedDecoder;
    }

    @Override
    public final void run() {
        AudioBuffer inputSlot;
        switch (this.variant) {
            case 0:
                AudioProcessingPipeline audioProcessingPipeline = (AudioProcessingPipeline) this.target;
                LinkedBlockingDeque linkedBlockingDeque = audioProcessingPipeline.outputQueue;
                AudioSinkConfig mediaCodecAudioSink = audioProcessingPipeline.owner;
                // The loop neither blocks nor sleeps: an empty queue or a busy codec just sends it
                // round again until release.
                while (!audioProcessingPipeline.released.get()) {
                    // peekFirst leaves the buffer queued, so a partly copied buffer is resumed on
                    // the next pass from its current position.
                    AudioBuffer audioBuffer = (AudioBuffer) linkedBlockingDeque.peekFirst();
                    if (audioBuffer != null) {
                        // A timeout of 0 returns at once; a negative index means no input buffer
                        // is free.
                        int inputIndex = mediaCodecAudioSink.codec.dequeueInputBuffer(0L);
                        if (inputIndex >= 0) {
                            if (inputIndex >= 0) {
                                ByteBuffer inputBuffer = mediaCodecAudioSink.codec.getInputBuffer(inputIndex);
                                inputSlot = new AudioBuffer(inputIndex, inputBuffer, null);
                            } else {
                                mediaCodecAudioSink.getClass();
                                inputSlot = null;
                            }
                            if (inputSlot != null) {
                                ByteBuffer byteBuffer = inputSlot.buffer;
                                MediaCodec.BufferInfo bufferInfo = inputSlot.ptsUs;
                                if (byteBuffer != null) {
                                    ByteBuffer pendingBuffer = audioBuffer.buffer;
                                    if (pendingBuffer != null) {
                                        bufferInfo.offset = 0;
                                        MediaCodec.BufferInfo pendingInfo = audioBuffer.ptsUs;
                                        bufferInfo.flags = pendingInfo.flags;
                                        // The timestamp advances by the frames already copied out
                                        // of this buffer: position divided by channels times 2
                                        // bytes, then multiplied by frameDurationUs. Example:
                                        // position 4096 with 2 channels is 1024 frames, so 1024
                                        // frame durations are added to the buffer's own time.
                                        bufferInfo.presentationTimeUs = pendingInfo.presentationTimeUs + (long) (pendingBuffer.position() / (audioProcessingPipeline.inputChannelCount2 * 2) * audioProcessingPipeline.frameDurationUs);
                                        boolean drained;
                                        // If the codec buffer can hold everything left, the whole
                                        // remainder goes and the buffer counts as drained;
                                        // otherwise only limit() bytes are sent and the rest waits
                                        // for the next pass.
                                        if (byteBuffer.limit() >= pendingBuffer.remaining()) {
                                            bufferInfo.size = pendingBuffer.remaining();
                                            drained = true;
                                        } else {
                                            bufferInfo.size = byteBuffer.limit();
                                            // A partial copy must not carry the end-of-stream flag.
                                            bufferInfo.flags &= -5;
                                            drained = false;
                                        }
                                        for (int i = 0; i < bufferInfo.size; i++) {
                                            byteBuffer.put(pendingBuffer.get());
                                        }
                                        // Only a drained buffer leaves the queue; it is cleared
                                        // and put back into the pool, and put waits if the pool
                                        // queue is full.
                                        if (drained) {
                                            BufferPool bufferPool = audioProcessingPipeline.bufferPool;
                                            linkedBlockingDeque.removeFirst();
                                            bufferPool.getClass();
                                            ((Buffer) pendingBuffer).clear();
                                            try {
                                                ((LinkedBlockingQueue) bufferPool.queue).put(audioBuffer.buffer);
                                            } catch (InterruptedException e) {
                                                // Calling the helper with an inferred
                                                // RuntimeException lets the InterruptedException
                                                // leave run unchecked; the throw keyword only
                                                // satisfies flow analysis, since the helper never
                                                // returns.
                                                throw rethrowUnchecked(e);
                                            }
                                        }
                                        // Once a slot was obtained, the input buffer is queued
                                        // whether it carries a partial or a full copy.
                                        mediaCodecAudioSink.codec.queueInputBuffer(inputSlot.index, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
                                    }
                                }
                            }
                        }
                    }
                }
                // Buffers still pending at release are discarded without being returned to the
                // pool.
                linkedBlockingDeque.clear();
                break;
            default:
                QueuedDecoder queuedDecoder = (QueuedDecoder) this.target;
                try {
                    // Each call decodes one step, and the loop ends when it returns false; an
                    // interrupt is passed to Logger2.handle and ends the thread.
                    while (queuedDecoder.decodeNextBuffer()) {
                    }
                } catch (InterruptedException e) {
                    Logger2.handle(e);
                }
                break;
        }
    }

    public DecoderThread(AudioProcessingPipeline audioProcessingPipeline) {
        this.variant = 0;
        this.target = audioProcessingPipeline;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
