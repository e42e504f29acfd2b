package zion.internal;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The slow, salted password hash: PBKDF2-HMAC-SHA256 with its parameters.
 */
public final class PasswordHasher {

  /** 600 000 iterations, a 16-byte salt and a 32-byte hash. */
  public static final PasswordHasher instance =
      new PasswordHasher("pbkdf2-sha256", "PBKDF2WithHmacSHA256", 600_000, 16, 32);

  /** The name written at the start of an encoded hash. */
  public final String id;
  public final String algorithm;
  public final int iterations;
  public final int saltLength;
  public final int hashLength;

  private PasswordHasher(
      String id, String algorithm, int iterations, int saltLength, int hashLength) {
    this.id = id;
    this.algorithm = algorithm;
    this.iterations = iterations;
    this.saltLength = saltLength;
    this.hashLength = hashLength;
  }

  /** Derives hashLength bytes from password and salt. The caller's password array is not cleared. */
  public byte[] derive(char[] password, byte[] salt, int iterations, int hashLength) {
    PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, hashLength * 8);
    try {
      return SecretKeyFactory.getInstance(algorithm).generateSecret(spec).getEncoded();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("password_hash_failed", e);
    } finally {
      spec.clearPassword();
    }
  }
}
