/*
 * Contract for a codec session: open takes a Format and returns a ResultCallback, which
 * writeSample takes back with each buffer and its BufferInfo.
 */
package zion.internal;

import android.media.MediaCodec;

import androidx.media3.common.Format;

import java.nio.ByteBuffer;

public interface CodecSession {
    void close() throws CodecException;

    ResultCallback open(Format format) throws CodecException;

    void setCallback(CodecCallback callback);

    void writeSample(ResultCallback result, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) throws CodecException;
}
