package zion.internal;

/** Holds an object array whose elements are iterated together with their indices. */
public final class ArrayWrapper {
    public final Object elements;

    public ArrayWrapper(Object elements) {
        this.elements = elements;
    }
}
