package zion.internal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/** A streaming AEAD: wraps a ciphertext stream for decryption and a file stream for encryption, bound to associated data. */
public interface StreamingCipherFactory {
    InputStream wrapInput(InputStream ciphertext, byte[] associatedData) throws IOException, GeneralSecurityException;

    OutputStream wrapOutput(FileOutputStream ciphertext, byte[] associatedData) throws IOException, GeneralSecurityException;
}
