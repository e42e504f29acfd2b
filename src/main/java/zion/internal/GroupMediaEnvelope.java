/*
 * Immutable value for one group media message: its content kind, MIME type, caption, file name,
 * inline Base64 media, relay file id, download URL, key and IV, and audio duration in
 * milliseconds. The constructor applies a flags mask so that chosen optional fields are stored as
 * null, and flags itself is not kept. equals, hashCode and toString then read all ten fields in
 * declaration order.
 */
package zion.internal;

public final class GroupMediaEnvelope {
    public final String contentKind;
    public final String mime;
    public final String caption;
    public final String fileName;
    public final String mediaB64;
    public final String relayFileId;
    public final String relayDownloadUrl;
    public final String relayKeyB64;
    public final String relayIvB64;
    public final int audioDurationMs;

    /**
     * caption must be non-null. contentKind and mime are not checked here, but equals and hashCode
     * call methods on them, so they must be non-null too.
     */
    public GroupMediaEnvelope(String contentKind, String mime, String caption, String fileName, String mediaB64, String relayFileId, String relayDownloadUrl, String relayKeyB64, String relayIvB64, int audioDurationMs, int flags) {
        // Calling getClass on a null caption throws NullPointerException before any field is
        // assigned.
        caption.getClass();
        // Set bits in flags leave the matching optional fields null
        String resolvedMediaB64 = (flags & 16) != 0 ? null : mediaB64;
        String resolvedRelayFileId = (flags & 32) != 0 ? null : relayFileId;
        String resolvedRelayDownloadUrl = (flags & 64) != 0 ? null : relayDownloadUrl;
        String resolvedRelayKeyB64 = (flags & 128) != 0 ? null : relayKeyB64;
        String resolvedRelayIvB64 = (flags & 256) != 0 ? null : relayIvB64;

        this.contentKind = contentKind;
        this.mime = mime;
        this.caption = caption;
        this.fileName = fileName;
        this.mediaB64 = resolvedMediaB64;
        this.relayFileId = resolvedRelayFileId;
        this.relayDownloadUrl = resolvedRelayDownloadUrl;
        this.relayKeyB64 = resolvedRelayKeyB64;
        this.relayIvB64 = resolvedRelayIvB64;
        this.audioDurationMs = audioDurationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupMediaEnvelope media)) {
            return false;
        }
        // contentKind and mime are compared with equals directly, the other strings go through
        // CoroutineUtils.areEqual, and audioDurationMs is compared by value.
        if (contentKind.equals(media.contentKind)
                && mime.equals(media.mime)
                && CoroutineUtils.areEqual(caption, media.caption)
                && CoroutineUtils.areEqual(fileName, media.fileName)
                && CoroutineUtils.areEqual(mediaB64, media.mediaB64)
                && CoroutineUtils.areEqual(relayFileId, media.relayFileId)
                && CoroutineUtils.areEqual(relayDownloadUrl, media.relayDownloadUrl)
                && CoroutineUtils.areEqual(relayKeyB64, media.relayKeyB64)
                && CoroutineUtils.areEqual(relayIvB64, media.relayIvB64)
                && audioDurationMs == media.audioDurationMs) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeds with contentKind's hash times 31 and folds mime and caption in through
        // Formatter.combine. Each later nullable string then adds 0 when null, and the sum is
        // multiplied by 31 after each step.
        int base = Formatter.combine(Formatter.combine(contentKind.hashCode() * 31, 31, mime), 31, caption);
        String name = fileName;
        int withFileName = (base + (name == null ? 0 : name.hashCode())) * 31;
        String media = mediaB64;
        int withMediaB64 = (withFileName + (media == null ? 0 : media.hashCode())) * 31;
        int ivHash = 0;
        String fileId = relayFileId;
        int withRelayFileId = (withMediaB64 + (fileId == null ? 0 : fileId.hashCode())) * 31;
        String url = relayDownloadUrl;
        int withRelayDownloadUrl = (withRelayFileId + (url == null ? 0 : url.hashCode())) * 31;
        String key = relayKeyB64;
        int withRelayKeyB64 = (withRelayDownloadUrl + (key == null ? 0 : key.hashCode())) * 31;
        String iv = relayIvB64;
        if (iv != null) {
            ivHash = iv.hashCode();
        }
        // audioDurationMs is added last without a multiplier; Integer.hashCode returns the int
        // value itself.
        return Integer.hashCode(this.audioDurationMs) + ((withRelayKeyB64 + ivHash) * 31);
    }

    @Override
    public final String toString() {
        // Produces GroupMediaEnvelope(contentKind=..., ..., audioDurationMs=N) with every field in
        // declaration order, including the Base64 media and the relay key and IV as stored.
        StringBuilder builder = PathBuilderHelper.newBuilderFive("GroupMediaEnvelope(contentKind=", contentKind, ", mime=", mime, ", caption=");
        PrefUtil.appendStrings(builder, caption, ", fileName=", fileName, ", mediaB64=");
        PrefUtil.appendStrings(builder, mediaB64, ", relayFileId=", relayFileId, ", relayDownloadUrl=");
        PrefUtil.appendStrings(builder, relayDownloadUrl, ", relayKeyB64=", relayKeyB64, ", relayIvB64=");
        builder.append(relayIvB64);
        builder.append(", audioDurationMs=");
        builder.append(audioDurationMs);
        builder.append(")");
        return builder.toString();
    }
}
