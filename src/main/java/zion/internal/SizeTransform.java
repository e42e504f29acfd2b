package zion.internal;

/** One step that maps a size to another size, chainable in order. */
public interface SizeTransform {
    Size2 apply(Size2 size);
}
