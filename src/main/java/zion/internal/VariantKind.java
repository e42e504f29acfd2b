package zion.internal;

/**
 * Output prefix variant of a key: no prefix (RAW), the Tink prefix, or the legacy CRUNCHY prefix.
 */
public enum VariantKind {
    RAW,
    TINK,
    CRUNCHY
}
