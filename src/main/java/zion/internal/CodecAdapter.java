/*
 * Wraps a media codec behind index-based buffer calls: callers dequeue an index, fill or read the
 * ByteBuffer for that index, then queue or release it. Other calls set parameters, the output
 * surface and output timestamps, and attach an asynchronous callback on a Handler.
 */
package zion.internal;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;

public interface CodecAdapter {
    /**
     * An implementation that does not override this reports that no candidate needs a
     * reconfiguration.
     */
    default boolean needsReconfigure(ns0 candidate) {
        return false;
    }

    void releaseInputBuffer(int i);

    void start();

    void queueInputBuffer(int i, ic0 cryptoInfo, long j, int flags);

    void flush();

    void setParameters(Bundle bundle);

    MediaFormat getOutputFormat();

    void setOutputTimestamp(int i, long j);

    int dequeueInputBufferIndex();

    int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

    void queueSecureInputBuffer(int i, int offset, int size, long j);

    void releaseOutputBuffer(int i);

    void release();

    ByteBuffer getInputBuffer(int i);

    void setOutputSurface(Surface surface);

    ByteBuffer getOutputBuffer(int i);

    void setAsyncCallback(cq1 listener, Handler handler);
}
