/*
 * An empty final class that holds no state and has no behaviour of its own.
 */
package zion.internal;

public final class EmptyHolder {}
