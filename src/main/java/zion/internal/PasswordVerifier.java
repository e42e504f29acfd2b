package zion.internal;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Checks a password against a hash made by KeyTemplateBuilder.hash.
 */
public final class PasswordVerifier {

  /** Hashes claiming more iterations than this are refused rather than run. */
  private static final int MAX_ITERATIONS = 10_000_000;

  public static final class Result {
    public final boolean matches;

    public Result(boolean matches) {
      this.matches = matches;
    }
  }

  public PasswordVerifier() {}

  /**
   * A malformed hash, an unknown algorithm id or a wrong password all give matches == false. The
   * comparison takes the same time wherever the bytes differ.
   */
  public Result verify(String savedHash, char[] password) {
    PasswordHasher hasher = PasswordHasher.instance;
    String[] parts = savedHash.trim().split("\\$");
    if (parts.length != 4 || !hasher.id.equals(parts[0])) {
      return new Result(false);
    }
    byte[] derived = null;
    try {
      int iterations = Integer.parseInt(parts[1]);
      byte[] salt = Base64.decode(parts[2], Base64.DEFAULT);
      byte[] expected = Base64.decode(parts[3], Base64.DEFAULT);
      if (iterations <= 0 || iterations > MAX_ITERATIONS || salt.length == 0 || expected.length == 0) {
        return new Result(false);
      }
      derived = hasher.derive(password, salt, iterations, expected.length);
      return new Result(MessageDigest.isEqual(derived, expected));
    } catch (IllegalArgumentException e) {
      return new Result(false);
    } finally {
      if (derived != null) {
        Arrays.fill(derived, (byte) 0);
      }
    }
  }
}
