package zion.internal;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/** Builder of {@link CmacKeySpec}; the setters check sizes the way Tink's AesCmacParameters do. */
public final class CmacKeySpecBuilder {
    public Integer keySize;
    public Integer tagSize;
    public PrefixKind variant;

    /** Only 16- and 32-byte AES keys are allowed. */
    public CmacKeySpecBuilder setKeySize(int keySize) throws GeneralSecurityException {
        if (keySize != 16 && keySize != 32) {
            throw new InvalidAlgorithmParameterException("Invalid key size " + keySize
                    + "; only 16-byte and 32-byte AES keys are supported");
        }
        this.keySize = keySize;
        return this;
    }

    /** Tags of 10 to 16 bytes are allowed. */
    public CmacKeySpecBuilder setTagSize(int tagSize) throws GeneralSecurityException {
        if (tagSize < 10 || tagSize > 16) {
            throw new GeneralSecurityException(
                    "Invalid tag size for AesCmacParameters: " + tagSize);
        }
        this.tagSize = tagSize;
        return this;
    }

    /** Fails unless key size, tag size and variant are all set. */
    public CmacKeySpec build() throws GeneralSecurityException {
        if (keySize == null) {
            throw new GeneralSecurityException("key size not set");
        }
        if (tagSize == null) {
            throw new GeneralSecurityException("tag size not set");
        }
        if (variant == null) {
            throw new GeneralSecurityException("variant not set");
        }
        return new CmacKeySpec(keySize, tagSize, variant);
    }
}
