package zion.internal;

/**
 * Anything that reports an int type tag.
 */
public interface Typed {
    int getType();
}
