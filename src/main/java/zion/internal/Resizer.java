package zion.internal;

/** Picks the output size of a video from its input size. */
public interface Resizer {
    Size2 resize(Size2 size);
}
