package zion.internal;

import com.google.crypto.tink.integration.android.AndroidKeystoreAesGcm;
import com.google.crypto.tink.subtle.Random;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Arrays;

/** Helper class for creating instances of AndroidKeystoreAesGcm. */
public abstract class KeyStoreAeadHelper {
  /**
   * One lock guards both methods, so key generation and the self-test never interleave.
   */
  public static final Object lock = new Object();

  /** Generates a new key under the given key name, if it doesn't exist there yet. */
  public static boolean generateKeyIfAbsent(String keyStoreKey) throws GeneralSecurityException {
    synchronized (lock) {
      // Both methods derive the alias the same way, so a key made here is the one
      // createKeyStoreCipher uses.
      String keyId = KeyAliases.toAlias(keyStoreKey);
      KeyStore keyStore;
      try {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The keystore must be loaded before it can be queried. IOException is wrapped, so callers
        // see only GeneralSecurityException.
        keyStore.load(null);
      } catch (IOException ex) {
        throw new GeneralSecurityException(ex);
      }
      // Checking and generating under the lock stops two callers from both generating. True is
      // returned only when this call made the key.
      if (keyStore.containsAlias(keyId)) {
        return false;  // key already there
      }
      ResultUtils.generateKey(keyId);
      return true;
    }
  }

  /**
   * Returns a KeyStoreAead instance.
   */
  public static AndroidKeystoreAesGcm createKeyStoreCipher(String keyName)
      throws GeneralSecurityException {
    try {
      // Keeps the IOException handler below reachable for the compiler.
      if (false) {
        throw (IOException) null;
      }
      synchronized (lock) {
        String keyId = KeyAliases.toAlias(keyName);
        AndroidKeystoreAesGcm aead = new AndroidKeystoreAesGcm(keyId);
        // Test the aead to see basic functionality of key.
        byte[] plaintext = Random.randBytes(10);
        byte[] aad = new byte[0];
        // Round-trips 10 random bytes with empty associated data. Any mismatch throws
        // KeyStoreException, which is itself a GeneralSecurityException.
        if (Arrays.equals(plaintext, aead.decrypt(aead.encrypt(plaintext, aad), aad))) {
          return aead;
        } else {
          throw new KeyStoreException(
              "cannot use Android Keystore: encryption/decryption of non-empty message and"
                  + " empty aad returns an incorrect result");
        }
      }
    } catch (IOException ex) {
      throw new GeneralSecurityException(ex);
    }
  }
}
