package zion.internal;

/** Media checked and re-encoded for sending: its MIME type, its media type and its bytes. */
public final class SanitizedMedia {
    public final String mime;

    /** The media type: image, gif, sticker, video or audio. */
    public final String type;

    public final byte[] data;

    public SanitizedMedia(String mime, String type, byte[] data) {
        this.mime = mime;
        this.type = type;
        this.data = data;
    }

    public byte[] getBytes() {
        return data;
    }

    /** The MIME type sent as the content type. */
    public String getContentType() {
        return mime;
    }
}
