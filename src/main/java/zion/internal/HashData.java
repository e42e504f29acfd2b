/*
 * Immutable value of a cost, a version, a salt and a hash. The constructor checks lengths and
 * rejects bad input. equals compares the byte arrays through ByteWrapper, hashCode hashes their
 * content, and toString renders them through ByteWrapper.toDisplayString.
 */
package zion.internal;

import java.util.Arrays;
import java.util.Objects;

public final class HashData {
  public final int cost;
  public final HashVersion version;
  public final byte[] rawSalt;
  public final byte[] rawHash;

  public HashData(
      int cost, HashVersion version,
      byte[] salt, byte[] hash) {
    // Null arguments fail here with NullPointerException before any length check.
    Objects.requireNonNull(hash);
    Objects.requireNonNull(salt);
    Objects.requireNonNull(version);

    // The salt must be 16 bytes, the hash 23 or 24 bytes.
    if (ByteWrapper.wrap(salt).validate(new ByteLengthValidator(16))
        && ByteWrapper.wrap(hash)
        .validate(
            new CompositeByteValidator(
                Arrays.asList(
                    new ByteLengthValidator(23), new ByteLengthValidator(24)),
                1))) {
      this.cost = cost;
      this.version = version;
      // The arrays are kept as passed, not copied, so later changes by the caller show through
      // this object.
      this.rawSalt = salt;
      this.rawHash = hash;
      return;
    }
    Preconditions3.fail("salt must be exactly 16 bytes and hash 23 bytes long");
    // Reached only if fail returns. Throwing null raises NullPointerException, so the constructor
    // never finishes with invalid lengths.
    throw null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    HashData hashData = (HashData) o;

    return cost == hashData.cost
        && version == hashData.version
        && ByteWrapper.wrap(rawSalt).equalsBytes(hashData.rawSalt)
        && ByteWrapper.wrap(rawHash).equalsBytes(hashData.rawHash);
  }

  @Override
  public int hashCode() {
    int result = Objects.hash(cost, version);
    // Arrays.hashCode hashes content, so equal bytes in separate arrays give the same hash, in
    // step with equals.
    result = 31 * result + Arrays.hashCode(rawSalt);
    result = 31 * result + Arrays.hashCode(rawHash);
    return result;
  }

  @Override
  public String toString() {
    return "HashData{"
        + "cost="
        + cost
        + ", version="
        + version
        + ", rawSalt="
        + ByteWrapper.wrap(rawSalt).toDisplayString()
        + ", rawHash="
        + ByteWrapper.wrap(rawHash).toDisplayString()
        + '}';
  }
}
