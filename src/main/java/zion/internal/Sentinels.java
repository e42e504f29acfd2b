package zion.internal;

/** Marker objects stored in sparse arrays in place of removed values. */
public final class Sentinels {
    /** Stands in a value slot whose entry was deleted; compared by identity. */
    public static final Object DELETED = new Object();

    private Sentinels() {
    }
}
