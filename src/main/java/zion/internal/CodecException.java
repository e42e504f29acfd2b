package zion.internal;

/** Checked failure of a {@link CodecSession} or of opening one (the muxer could not be created or written). */
public final class CodecException extends Exception {
    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
