package zion.internal;

/**
 * Which decoded entries a Decoder reports; DEFAULT reports all of them.
 */
public final class DecodeOptions {
    public static final DecodeOptions DEFAULT = new DecodeOptions();
}
