package zion.internal;

/** Checked AES-CMAC key parameters: key size, tag size (bytes) and output-prefix variant. */
public final class CmacKeySpec {
    public final int keySize;
    public final int tagSize;
    public final PrefixKind variant;

    CmacKeySpec(int keySize, int tagSize, PrefixKind variant) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
    }

    public static CmacKeySpecBuilder builder() {
        return new CmacKeySpecBuilder();
    }

    @Override
    public String toString() {
        return "AES-CMAC Parameters (variant: " + variant + ", " + tagSize + "-byte tags, and "
                + keySize + "-byte key)";
    }
}
