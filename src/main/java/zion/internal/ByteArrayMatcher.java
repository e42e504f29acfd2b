/*
 * Single-method predicate that tests whether a byte array matches.
 */
package zion.internal;

public interface ByteArrayMatcher {

    boolean matches(byte[] encryptedBytes);
}
