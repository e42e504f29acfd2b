package zion.internal;

/**
 * A step that maps one value to another.
 */
public interface Stage {
    Object apply(Object arg);
}
