package zion.internal;

/** Checked HMAC key parameters: key size, tag size (bytes), output-prefix variant and hash. */
public final class MacKeySpec {
    public final int keySize;
    public final int tagSize;
    public final OutputPrefix variant;
    public final HashAlgorithm hashType;

    MacKeySpec(int keySize, int tagSize, OutputPrefix variant, HashAlgorithm hashType) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
        this.hashType = hashType;
    }

    public static MacKeySpecBuilder builder() {
        return new MacKeySpecBuilder();
    }

    @Override
    public String toString() {
        return "HMAC Parameters (variant: " + variant + ", hashType: " + hashType + ", "
                + tagSize + "-byte tags, and " + keySize + "-byte key)";
    }
}
