/*
 * Read-side contract that joins ByteSource and ReadableByteChannel over a Buffer2. Callers can
 * check or demand how many bytes are available (request, require, exhausted, bufferSize). They can
 * read fixed-width integers, byte arrays, strings and okio ByteStrings, or skip bytes. They can
 * also peek without consuming, match okio Options, or read the data as an InputStream.
 */
package zion.internal;

import okio.ByteString;
import okio.Options;
import okio.PeekSource;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends ByteSource, ReadableByteChannel {
    Buffer2 getBuffer();

    long bufferSize();

    boolean exhausted();

    String readUtf8Line() throws EOFException;

    byte[] readByteArray();

    PeekSource peek();

    InputStream inputStream();

    int select(Options options);

    String readString(Charset charset);

    ByteString readByteString();

    String readUtf8(long byteCount) throws EOFException;

    int readInt();

    long readLong();

    void readFullyTo(Buffer2 sink, long byteCount) throws EOFException;

    ByteString readByteStringOf(long byteCount);

    long bytesRemaining();

    byte readByte();

    void readFully(byte[] sink) throws EOFException;

    boolean rangeEquals(long offset, ByteString bytes);

    boolean request(long byteCount);

    void require(long byteCount);

    short readShort();

    void skip(long byteCount);
}
