package zion.internal;

/**
 * Empty final class with no members or behavior.
 */
public final class PlaceholderHolder {
}
