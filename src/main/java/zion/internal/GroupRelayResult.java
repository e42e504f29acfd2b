/*
 * Immutable record of a group relay attempt, holding an ok flag plus delivered and recipient
 * counts, with value equality over all three fields and a derived delivery check.
 */
package zion.internal;

public final class GroupRelayResult {
  public final boolean ok;
  public final int delivered;
  public final int recipients;

  public GroupRelayResult(int delivered, int recipients, boolean ok) {
    this.ok = ok;
    this.delivered = delivered;
    this.recipients = recipients;
  }

  public boolean isDelivered() {
    // True only when ok is set, there is at least one recipient and delivered reaches that count;
    // ok with 3 of 3 gives true, 2 of 3 gives false, and 0 of 0 gives false.
    return ok && recipients > 0 && delivered >= recipients;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof GroupRelayResult)) {
      return false;
    }
    GroupRelayResult that = (GroupRelayResult) o;
    return (this.ok == that.ok)
        && (this.delivered == that.delivered)
        && (this.recipients == that.recipients);
  }

  @Override
  public int hashCode() {
    // Built only from the three fields that equals compares, so equal results get equal hashes.
    int result = Boolean.hashCode(ok) * 31;
    result = ComposeStrings.addIntHash(delivered, result, 31);
    return Integer.hashCode(recipients) + result;
  }

  @Override
  public String toString() {
    return VectorPathBuildersKt.appendIntAndString(new StringBuilder("GroupRelayResult(ok=").append(ok)
        .append(", delivered=").append(delivered).append(", recipients="), recipients, ")");
  }
}
