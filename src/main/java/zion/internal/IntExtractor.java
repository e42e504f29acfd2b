package zion.internal;

/**
 * Maps any object to an int; the rule is left to each implementer.
 */
public interface IntExtractor {
    int extract(Object obj);
}
