package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The E2E identity key pair (P-256) in the encrypted "zion_crypto_enc" store. The private key is
 * kept wrapped: AES-256-GCM under a non-exportable Android Keystore key, stored as Base64 of IV
 * followed by ciphertext and tag.
 */
public final class IdentityKeys {

  private static final String PREFS_NAME = "zion_crypto_enc";
  private static final String KEY_WRAPPED_PRIVATE = "wrapped_private_key";
  private static final String KEY_PUBLIC = "public_key";

  private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
  private static final String WRAP_KEY_ALIAS = "zion_e2e_key_wrap";
  private static final String WRAP_TRANSFORMATION = "AES/GCM/NoPadding";
  private static final int GCM_IV_BYTES = 12;
  private static final int GCM_TAG_BITS = 128;

  private static final Object wrapKeyLock = new Object();

  private IdentityKeys() {}

  /**
   * Stores a key pair as made by ZionCipher.generateKeyPair: the private key PKCS#8 and the public
   * key X.509, both Base64. The private key is checked to be an EC key before it is wrapped.
   */
  public static void store(Context context, String privateKeyB64, String publicKeyB64) {
    byte[] pkcs8 = Base64.decode(privateKeyB64.trim(), Base64.DEFAULT);
    try {
      KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
      Cipher cipher = Cipher.getInstance(WRAP_TRANSFORMATION);
      // The Keystore key requires randomized encryption, so the provider picks the 12-byte IV.
      cipher.init(Cipher.ENCRYPT_MODE, wrappingKey());
      byte[] iv = cipher.getIV();
      byte[] sealed = cipher.doFinal(pkcs8);
      byte[] payload = new byte[iv.length + sealed.length];
      System.arraycopy(iv, 0, payload, 0, iv.length);
      System.arraycopy(sealed, 0, payload, iv.length, sealed.length);
      boolean written =
          prefs(context)
              .edit()
              .putString(KEY_WRAPPED_PRIVATE, Base64.encodeToString(payload, Base64.NO_WRAP))
              .putString(KEY_PUBLIC, publicKeyB64.trim())
              .commit();
      if (!written) {
        throw new IllegalStateException("identity_key_write_failed");
      }
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("identity_key_wrap_failed", e);
    } finally {
      Arrays.fill(pkcs8, (byte) 0);
    }
  }

  /**
   * Unwraps the stored private key. Returns null when none is stored or it cannot be unwrapped.
   */
  public static PrivateKey loadPrivateKey(Context context) {
    String wrapped = prefs(context).getString(KEY_WRAPPED_PRIVATE, null);
    if (wrapped == null || StringUtils.isBlank(wrapped)) {
      return null;
    }
    byte[] pkcs8 = null;
    try {
      byte[] payload = Base64.decode(wrapped, Base64.DEFAULT);
      if (payload.length <= GCM_IV_BYTES) {
        return null;
      }
      Cipher cipher = Cipher.getInstance(WRAP_TRANSFORMATION);
      cipher.init(
          Cipher.DECRYPT_MODE,
          wrappingKey(),
          new GCMParameterSpec(GCM_TAG_BITS, payload, 0, GCM_IV_BYTES));
      pkcs8 = cipher.doFinal(payload, GCM_IV_BYTES, payload.length - GCM_IV_BYTES);
      return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    } catch (GeneralSecurityException | IllegalArgumentException e) {
      Logger2.error("identity_key_unwrap_failed", e);
      return null;
    } finally {
      if (pkcs8 != null) {
        Arrays.fill(pkcs8, (byte) 0);
      }
    }
  }

  private static SharedPreferences prefs(Context context) {
    return EncryptedPrefsStore.getPrefs(context, PREFS_NAME);
  }

  /** Returns the Keystore AES key that wraps the private key, creating it on first use. */
  private static SecretKey wrappingKey() throws GeneralSecurityException {
    synchronized (wrapKeyLock) {
      KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
      try {
        keyStore.load(null);
      } catch (IOException e) {
        throw new GeneralSecurityException(e);
      }
      if (keyStore.containsAlias(WRAP_KEY_ALIAS)) {
        return (SecretKey) keyStore.getKey(WRAP_KEY_ALIAS, null);
      }
      KeyGenerator generator =
          KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE);
      generator.init(
          new KeyGenParameterSpec.Builder(
                  WRAP_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
              .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
              .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
              .setKeySize(256)
              .build());
      return generator.generateKey();
    }
  }
}
