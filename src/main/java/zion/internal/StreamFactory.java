/*
 * Cipher factory that hands input wrapping to a KeyedInputStream built over the list a, and passes
 * output wrapping to b unchanged.
 */
package zion.internal;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

public final class StreamFactory implements StreamingCipherFactory {

    public final ArrayList a;
    public final StreamingCipherFactory b;

    public StreamFactory(ArrayList arrayList, StreamingCipherFactory streamingCipherFactory) {
        this.a = arrayList;
        this.b = streamingCipherFactory;
    }

    @Override
    public final InputStream wrapInput(InputStream inputStream, byte[] bArr) {
        ArrayList arrayList = this.a;
        KeyedInputStream keyedInputStream = new KeyedInputStream();
        keyedInputStream.started = false;
        keyedInputStream.current = null;
        keyedInputStream.candidates = arrayList;
        // KeyedInputStream is given a markable source, so a stream without mark support is wrapped
        // in a BufferedInputStream first.
        if (inputStream.markSupported()) {
            keyedInputStream.source = inputStream;
        } else {
            keyedInputStream.source = new BufferedInputStream(inputStream);
        }
        // Marking at the start with the largest possible limit lets the source be reset to its
        // beginning however much has been read.
        keyedInputStream.source.mark(Integer.MAX_VALUE);
        // The header array is cloned, so later changes by the caller do not reach the stream.
        keyedInputStream.header = (byte[]) bArr.clone();
        return keyedInputStream;
    }

    @Override
    public final OutputStream wrapOutput(FileOutputStream fileOutputStream, byte[] bArr) throws IOException, GeneralSecurityException {
        return this.b.wrapOutput(fileOutputStream, bArr);
    }
}
