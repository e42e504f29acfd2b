/*
 * Abstract collection whose size() reports whatever subclasses return from getSize.
 */
package zion.internal;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection extends AbstractCollection implements Collection, MediaListener {
    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return getSize();
    }

    public abstract int getSize();
}
