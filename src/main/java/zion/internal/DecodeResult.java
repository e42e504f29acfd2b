package zion.internal;

/**
 * What Decoder.decodeAll returns for a whole input.
 */
public interface DecodeResult {
}
