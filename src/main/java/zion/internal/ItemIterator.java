package zion.internal;

import java.util.Iterator;

/** Index-based iterator over a map's keys (mode 0) or values (mode 1), or a set's elements (mode 2). */
public final class ItemIterator implements Iterator, MappedMarker {
    public int index;
    public boolean canRemove;
    public int size;
    public int mode;
    public Object source;

    public ItemIterator(SmallArrayMap map, int mode) {
        this(map.size);
        this.mode = mode;
        switch (mode) {
            case 1:
                source = map;
                return;
            default:
                source = map;
                return;
        }
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int position = this.index;
            int mode = this.mode;
            Object source = this.source;
            Object element;
            switch (mode) {
                case 0:
                    element = ((SmallArrayMap) source).keyAt(position);
                    break;
                case 1:
                    element = ((SmallArrayMap) source).valueAt(position);
                    break;
                default:
                    element = ((SmallArraySet) source).array[position];
                    break;
            }
            this.index++;
            canRemove = true;
            return element;
        }
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (canRemove) {
            int position = index - 1;
            index = position;
            int mode = this.mode;
            Object source = this.source;
            switch (mode) {
                case 0:
                    {
                        ((SmallArrayMap) source).removeAt(position);
                        break;
                    }
                case 1:
                    {
                        ((SmallArrayMap) source).removeAt(position);
                        break;
                    }
                default:
                    {
                        ((SmallArraySet) source).removeAt(position);
                        break;
                    }
            }
            size--;
            canRemove = false;
            return;
        }
        Errors.throwIllegalState("Call next() before removing an element.");
    }

    public ItemIterator(SmallArraySet set) {
        this(set.size);
        mode = 2;
        source = set;
    }

    public ItemIterator(int size) {
        this.size = size;
    }
}
