package zion.internal;

public final class SessionHolder {
  public Session session;
}
