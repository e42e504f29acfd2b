/*
 * Immutable value object for one message, with two required strings, group_id and content, and
 * fifteen other fields, mostly strings. equals, hashCode and toString each cover all seventeen
 * fields in declaration order. A new field therefore has to go into all three methods, so that
 * equal objects keep hashing alike.
 */
package zion.internal;

/** Plaintext message. */
public final class PlainMessage {
    public final String group_id;
    public final String content;
    public final String sender_session_token;
    /**
     * message_id and timestamp are primitives, so they are compared with == and can never be null.
     */
    public final long message_id;
    public final long timestamp;
    public final String group_name;
    public final String content_kind;
    public final String mime;
    public final String file_name;
    public final String media_b64;
    public final String relay_file_id;
    public final String relay_download_url;
    public final String relay_key_b64;
    public final String relay_iv_b64;
    public final int audio_duration_ms;
    /**
     * Boxed so that it can be null; hashCode counts a null value as 0.
     */
    public final Long expires_at;

    /** Optional per-message timer TTL in milliseconds. */
    public final Long message_timer_ttl_ms;

    public PlainMessage(String group_id, String content, String sender_session_token, long message_id, long timestamp, String group_name, String content_kind, String mime, String file_name, String media_b64, String relay_file_id, String relay_download_url, String relay_key_b64, String relay_iv_b64, int audio_duration_ms, Long expires_at, Long message_timer_ttl_ms) {
        // getClass() throws NullPointerException for a null argument, so group_id and content are
        // the only fields checked before assignment; every other reference field accepts null.
        group_id.getClass();
        content.getClass();
        this.group_id = group_id;
        this.content = content;
        this.sender_session_token = sender_session_token;
        this.message_id = message_id;
        this.timestamp = timestamp;
        this.group_name = group_name;
        this.content_kind = content_kind;
        this.mime = mime;
        this.file_name = file_name;
        this.media_b64 = media_b64;
        this.relay_file_id = relay_file_id;
        this.relay_download_url = relay_download_url;
        this.relay_key_b64 = relay_key_b64;
        this.relay_iv_b64 = relay_iv_b64;
        this.audio_duration_ms = audio_duration_ms;
        this.expires_at = expires_at;
        this.message_timer_ttl_ms = message_timer_ttl_ms;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlainMessage)) {
            return false;
        }
        PlainMessage that = (PlainMessage) other;
        // Nullable fields are compared through CoroutineUtils.areEqual and primitives through ==;
        // the && chain stops at the first field that differs.
        return CoroutineUtils.areEqual(group_id, that.group_id) && CoroutineUtils.areEqual(content, that.content) && sender_session_token.equals(that.sender_session_token) && message_id == that.message_id && timestamp == that.timestamp && CoroutineUtils.areEqual(group_name, that.group_name) && CoroutineUtils.areEqual(content_kind, that.content_kind) && CoroutineUtils.areEqual(mime, that.mime) && CoroutineUtils.areEqual(file_name, that.file_name) && CoroutineUtils.areEqual(media_b64, that.media_b64) && CoroutineUtils.areEqual(relay_file_id, that.relay_file_id) && CoroutineUtils.areEqual(relay_download_url, that.relay_download_url) && CoroutineUtils.areEqual(relay_key_b64, that.relay_key_b64) && CoroutineUtils.areEqual(relay_iv_b64, that.relay_iv_b64) && audio_duration_ms == that.audio_duration_ms && CoroutineUtils.areEqual(expires_at, that.expires_at) && CoroutineUtils.areEqual(message_timer_ttl_ms, that.message_timer_ttl_ms);
    }

    @Override
    public final int hashCode() {
        // group_id and content are hashed first; the constructor check guarantees that both are
        // non-null.
        int hashVar = Formatter.addHash(Formatter.addHash(group_id.hashCode() * 31, 31, content), 31, sender_session_token);
        int hashVar1 = ComposeStrings.addLongHash(this.message_id, hashVar, 31);
        int hashVar2 = ComposeStrings.addLongHash(this.timestamp, hashVar1, 31);
        String groupName = this.group_name;
        // Each nullable field adds its hash, or 0 when null, to the running value, which is then
        // multiplied by 31; for example, a running value of 2 with group_name null gives hashVar3
        // = (2 + 0) * 31 = 62.
        int hashVar3 = (hashVar2 + (groupName == null ? 0 : groupName.hashCode())) * 31;
        String contentKind = this.content_kind;
        int hashVar4 = (hashVar3 + (contentKind == null ? 0 : contentKind.hashCode())) * 31;
        String mime = this.mime;
        int hashVar5 = (hashVar4 + (mime == null ? 0 : mime.hashCode())) * 31;
        String fileName = this.file_name;
        int hashVar6 = (hashVar5 + (fileName == null ? 0 : fileName.hashCode())) * 31;
        String mediaB64 = this.media_b64;
        int hashVar7 = (hashVar6 + (mediaB64 == null ? 0 : mediaB64.hashCode())) * 31;
        String relayFileId = this.relay_file_id;
        int hashVar8 = (hashVar7 + (relayFileId == null ? 0 : relayFileId.hashCode())) * 31;
        String relayDownloadUrl = this.relay_download_url;
        int hashVar9 = (hashVar8 + (relayDownloadUrl == null ? 0 : relayDownloadUrl.hashCode())) * 31;
        String relayKeyB64 = this.relay_key_b64;
        int hashVar10 = (hashVar9 + (relayKeyB64 == null ? 0 : relayKeyB64.hashCode())) * 31;
        String relayIvB64 = this.relay_iv_b64;
        int hashVar11 = (hashVar10 + (relayIvB64 == null ? 0 : relayIvB64.hashCode())) * 31;
        int hashVar12 = ComposeStrings.addIntHash(this.audio_duration_ms, hashVar11, 31);
        Long expiresAt = this.expires_at;
        int hashVar13 = (hashVar12 + (expiresAt == null ? 0 : expiresAt.hashCode())) * 31;
        Long message_timer_ttl_ms = this.message_timer_ttl_ms;
        // The last field is added without a final multiply, so the result is the running value
        // plus that field's hash, or plus 0.
        return hashVar13 + (message_timer_ttl_ms != null ? message_timer_ttl_ms.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text begins with "MessagePlain(" rather than the class name, and its keys use
        // camelCase instead of the field names, so searches of this output must use these labels.
        StringBuilder builder = PathBuilderHelper.newBuilderFive("MessagePlain(groupId=", this.group_id, ", content=", this.content, ", senderSessionToken=");
        builder.append(this.sender_session_token);
        builder.append(", messageId=");
        builder.append(this.message_id);
        builder.append(", timestamp=");
        builder.append(this.timestamp);
        builder.append(", groupName=");
        PathBuilderHelper.appendAll(builder, this.group_name, ", contentKind=", this.content_kind, ", mime=");
        PathBuilderHelper.appendAll(builder, this.mime, ", fileName=", this.file_name, ", mediaB64=");
        PathBuilderHelper.appendAll(builder, this.media_b64, ", relayFileId=", this.relay_file_id, ", relayDownloadUrl=");
        PathBuilderHelper.appendAll(builder, this.relay_download_url, ", relayKeyB64=", this.relay_key_b64, ", relayIvB64=");
        // StringBuilder.append prints null Long and String values as "null", so unset fields still
        // appear in the output.
        return builder.append(this.relay_iv_b64).append(", audioDurationMs=").append(this.audio_duration_ms).append(", expiresAt=").append(this.expires_at)
                .append(", messageTimerTtlMs=").append(this.message_timer_ttl_ms).append(")").toString();
    }
}
