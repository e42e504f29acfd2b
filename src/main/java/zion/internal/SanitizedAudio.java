package zion.internal;

/** Audio whose bytes match its MIME type, ready to send. */
public final class SanitizedAudio {
    public final String mime;

    public final byte[] bytes;

    public SanitizedAudio(String mime, byte[] bytes) {
        this.mime = mime;
        this.bytes = bytes;
    }
}
