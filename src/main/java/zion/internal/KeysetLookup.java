package zion.internal;

import java.util.List;

/**
 * Finds the keyset entries whose output prefix matches the start of a ciphertext.
 */
public interface KeysetLookup {
    /**
     * Returns the entries that may decrypt the ciphertext, in the order they should be tried.
     */
    List<?> lookup(byte[] ciphertext);
}
