package zion.internal;

import com.google.crypto.tink.Aead;

import java.security.GeneralSecurityException;

/**
 * Encryption always uses the primary entry. Decryption tries every candidate that keysetFinder
 * returns for the ciphertext.
 */
public final class FallbackAead implements Aead {
    public final JobReference primary;
    public final KeysetLookup keysetFinder;

    public FallbackAead(JobReference primitiveSet, KeysetLookup keysetFinder) {
        this.primary = primitiveSet;
        this.keysetFinder = keysetFinder;
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] aad) throws GeneralSecurityException {
        byte[] result = this.primary.job.encrypt(plaintext, aad);
        int length = plaintext.length;
        return result;
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] aad) {
        // The first candidate that decrypts wins and failing ones are skipped. If none succeed or
        // the list is empty, this logs and returns null instead of throwing, so callers must
        // handle null.
        for (JobReference candidate : (Iterable<JobReference>) this.keysetFinder.lookup(ciphertext)) {
            try {
                byte[] result = candidate.job.decrypt(ciphertext, aad);
                return result;
            } catch (GeneralSecurityException e) {
                continue;
            }
        }
        CryptoLogger.error("decryption failed");
        return null;
    }
}
