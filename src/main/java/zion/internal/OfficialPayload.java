/*
 * Value class for a message id, text, timestamp and optional expiry. equals, hashCode and toString
 * each cover all four fields.
 */
package zion.internal;

public final class OfficialPayload {

  public final long messageId;

  public final String text;

  public final long at;

  /**
   * May be null; equals and hashCode treat null as a distinct value.
   */
  public final Long expiresAt;

  public OfficialPayload(
      long messageId,
      String text,
      long at,
      Long expiresAt) {
    this.messageId = messageId;
    this.text = text;
    this.at = at;
    this.expiresAt = expiresAt;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof OfficialPayload)) return false;
    OfficialPayload that = (OfficialPayload) o;
    // text is dereferenced directly, so a null text throws here unless both objects are the same
    // instance.
    return messageId == that.messageId
        && text.equals(that.text)
        && at == that.at
        && CoroutineUtils.objectsEqual(expiresAt, that.expiresAt);
  }

  @Override
  public int hashCode() {
    // Folds the id, text and timestamp through helper combiners. A null expiresAt then adds 0.
    int result = Formatter.combine(Long.hashCode(messageId) * 31, 31, text);
    result = ComposeStrings.addLongHash(at, result, 31);
    result = result + (expiresAt == null ? 0 : expiresAt.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "OfficialPayload(messageId=" + messageId + ", text=" + text + ", at=" + at + ", expiresAt=" + expiresAt + ")";
  }

}
