package zion.internal;

/** A sequence that can fold a following take or drop into itself instead of wrapping. */
public interface SequenceOps {
    IterableSource take(int n);

    IterableSource drop(int n);
}
