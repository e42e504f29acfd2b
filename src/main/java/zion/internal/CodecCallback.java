package zion.internal;

/** Listener a {@link CodecSession} is given through {@code setCallback}. */
public interface CodecCallback {
}
