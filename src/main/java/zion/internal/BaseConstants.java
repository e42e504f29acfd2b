package zion.internal;

/**
 * Holds DEFAULT, which DefaultConstants reads so that this class is initialised first.
 */
public abstract class BaseConstants {
    public static final int DEFAULT;

    static {
        // Set here rather than inline, so DEFAULT is not a compile-time constant and reading it
        // initialises the class.
        DEFAULT = 0;
    }
}
