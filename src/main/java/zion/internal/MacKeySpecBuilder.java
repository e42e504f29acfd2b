package zion.internal;

import java.security.GeneralSecurityException;

/** Builder of {@link MacKeySpec}; build checks the sizes the way Tink's HmacParameters do. */
public final class MacKeySpecBuilder {
    public Integer keySize;
    public Integer tagSize;
    public OutputPrefix variant;
    public HashAlgorithm hashType;

    /** Fails unless every value is set, the key has 16 bytes or more and the tag fits the hash. */
    public MacKeySpec build() throws GeneralSecurityException {
        if (keySize == null) {
            throw new GeneralSecurityException("key size is not set");
        }
        if (tagSize == null) {
            throw new GeneralSecurityException("tag size is not set");
        }
        if (hashType == null) {
            throw new GeneralSecurityException("hash type is not set");
        }
        if (variant == null) {
            throw new GeneralSecurityException("variant is not set");
        }
        if (keySize < 16) {
            throw new GeneralSecurityException(
                    "Invalid key size in bytes " + keySize + "; must be at least 16 bytes");
        }
        int maxTagSize = maxTagSize(hashType);
        if (tagSize < 10 || tagSize > maxTagSize) {
            throw new GeneralSecurityException("Invalid tag size in bytes " + tagSize
                    + "; value must be in [10, " + maxTagSize + "] for " + hashType);
        }
        return new MacKeySpec(keySize, tagSize, variant, hashType);
    }

    private static int maxTagSize(HashAlgorithm hashType) throws GeneralSecurityException {
        if (hashType == HashAlgorithm.SHA1) {
            return 20;
        }
        if (hashType == HashAlgorithm.SHA224) {
            return 28;
        }
        if (hashType == HashAlgorithm.SHA256) {
            return 32;
        }
        if (hashType == HashAlgorithm.SHA384) {
            return 48;
        }
        if (hashType == HashAlgorithm.SHA512) {
            return 64;
        }
        throw new GeneralSecurityException("unknown hash type; must be SHA1, SHA224, SHA256, SHA384 or SHA512");
    }
}
