package zion.internal;

/**
 * Declares no members of its own; it acts as HolderBase under a separate type.
 */
public final class EmptyHolder2 extends HolderBase {}
