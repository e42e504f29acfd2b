/*
 * A list row wrapping one ZionMessage, whose key is built once from the message's id, countdown
 * start, duration, read-and-destroyed flag, text length and expiry state. Equality and hash follow
 * the message, not the key.
 */
package zion.internal;

public final class MessageRow extends Header {
    public final String key;
    public final ZionMessage message;

    public MessageRow(ZionMessage message) {
        this.message = message;
        long id = message.getId();
        long countdownStartedAt = message.getCountdownStartedAt();
        int durationSeconds = message.getDurationSeconds();
        boolean isReadAndDestroyed = message.isReadAndDestroyed();
        int length = message.getText().length();
        boolean isCountdownExpired = ZionMessage.isCountdownExpired(message);
        // Because the key includes expiry and text length, the same message gets a different key
        // once its countdown expires or its text changes.
        StringBuilder sb = Formatter.startBuilder("msg:", id, ":");

        sb.append(countdownStartedAt);
        sb.append(":");
        sb.append(durationSeconds);
        sb.append(":");
        sb.append(isReadAndDestroyed);
        sb.append(":");
        sb.append(length);
        sb.append(":");
        sb.append(isCountdownExpired);
        this.key = sb.toString();
    }

    @Override
    public String getKey() {
        return this.key;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageRow)) {
            return false;
        }
        return this.message.equals(((MessageRow) obj).message);
    }

    public int hashCode() {
        return this.message.hashCode();
    }

    public String toString() {
        return "MessageRow(message=" + this.message + ')';
    }
}
