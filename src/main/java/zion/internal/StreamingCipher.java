/*
 * Base for segment-based stream ciphers: subclasses supply the header, key, nonce and segment
 * sizes, the parameters and a segment cipher built from a byte array, and the two wrap methods
 * hand this object, the caller's stream and bytes to the decrypting or encrypting stream classes.
 */
package zion.internal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public abstract class StreamingCipher implements StreamingCipherFactory {
   @Override
   public final InputStream wrapInputStream(InputStream stream, byte[] bytes) {
      return new DecryptingInputStream(this, stream, bytes);
   }

   @Override
   public final OutputStream wrapOutputStream(FileOutputStream stream, byte[] bytes) throws IOException, GeneralSecurityException {
      return new EncryptingOutputStream(this, stream, bytes);
   }

   public abstract int getHeaderSize();

   public abstract int getKeySize();

   public abstract int getNonceSize();

   public abstract int getSegmentSize();

   public abstract StreamParameters getParams();

   public abstract SegmentCipher newSegmentCipher(byte[] bytes) throws GeneralSecurityException;
}
