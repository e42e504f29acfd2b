/*
 * Provides one shared zero-length long array, created at class load.
 */
package zion.internal;

import androidx.collection.MutableLongList;

public abstract class LongArrayHolder {
    public static final long[] EMPTY;

    static {
        new MutableLongList(0);
        EMPTY = new long[0];
    }
}
