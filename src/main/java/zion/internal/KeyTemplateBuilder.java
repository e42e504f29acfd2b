package zion.internal;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Builds an encoded password hash: "id$iterations$salt$hash", so that PasswordVerifier can check a
 * password against it without knowing the parameters.
 */
public final class KeyTemplateBuilder {
  public final PasswordHasher hasher;
  public final SecureRandom random;
  public final DataCollector encoder;
  public ViewTagIterator metadataList;

  public KeyTemplateBuilder(PasswordHasher hasher, SecureRandom random, DataCollector encoder) {
    this.hasher = hasher;
    this.random = random;
    this.encoder = encoder;
  }

  /** Hashes password with a fresh random salt. The caller's array is left as it is. */
  public String hash(char[] password) {
    byte[] salt = new byte[hasher.saltLength];
    random.nextBytes(salt);
    byte[] derived = hasher.derive(password, salt, hasher.iterations, hasher.hashLength);
    try {
      return hasher.id
          + "$"
          + hasher.iterations
          + "$"
          + encoder.encode(salt)
          + "$"
          + encoder.encode(derived);
    } finally {
      Arrays.fill(derived, (byte) 0);
    }
  }
}
