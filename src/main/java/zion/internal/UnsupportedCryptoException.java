package zion.internal;

/** Thrown when content is protected by a DRM scheme that this player does not support. */
public final class UnsupportedCryptoException extends Exception {
    public UnsupportedCryptoException() {
        super("Unsupported DRM scheme");
    }
}
