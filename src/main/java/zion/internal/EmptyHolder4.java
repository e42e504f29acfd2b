package zion.internal;

/**
 * Declares no fields or methods.
 */
public final class EmptyHolder4 {
}
