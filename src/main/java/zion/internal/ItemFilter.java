package zion.internal;

/**
 * Predicate that decides whether a single ListEntry is accepted.
 */
public interface ItemFilter {
    boolean accept(ListEntry entry);
}
