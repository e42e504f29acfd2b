package zion.internal;

/**
 * Enum that the StateKind switch maps size their tables by; no user names a constant yet.
 */
public enum StateKind {
}
