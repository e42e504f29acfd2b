/*
 * Declares a byte sink over an in-memory Buffer2 that can also serve as a WritableByteChannel;
 * each write method returns the sink, so calls can be chained.
 */
package zion.internal;

import okio.ByteString;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends BufferSink, WritableByteChannel {
    BufferedSink emit();

    BufferedSink emitCompleteSegments();

    Buffer2 getBuffer();

    BufferedSink write(byte[] source);

    BufferedSink writeByte(int b);

    BufferedSink writeByteString(ByteString byteString);

    /**
     * The source array comes last, after offset and byteCount.
     */
    BufferedSink writeBytesRange(int offset, int byteCount, byte[] source);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeHexadecimalLong(long v);

    BufferedSink writeInt(int i);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String string);

    @Override
    void flush();

    long writeAllSource(ByteSource source);
}
