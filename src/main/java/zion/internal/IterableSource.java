/*
 * Supplies an iterator over some sequence, with no element type fixed.
 */
package zion.internal;

import java.util.Iterator;

public interface IterableSource {
    Iterator iterator();
}
