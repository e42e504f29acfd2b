package zion.internal;

/** One message row of the local search index: peer (trimmed, lower case), message id, body text and time. */
public final class SearchEntry {
    private final String peer;
    private final long messageId;
    private final String body;
    private final long timestamp;

    public SearchEntry(String peer, long messageId, String body, long timestamp) {
        this.peer = peer;
        this.messageId = messageId;
        this.body = body;
        this.timestamp = timestamp;
    }

    public final String getPeer() {
        return peer;
    }

    public final long getMessageId() {
        return messageId;
    }

    public final String getBody() {
        return body;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /** The body text. */
    public final String a() {
        return body;
    }

    /** The message id. */
    public final long b() {
        return messageId;
    }

    /** The message time. */
    public final long d() {
        return timestamp;
    }
}
