package zion.internal;

/**
 * onStart is optional. open receives a media source and a start position.
 */
public interface SessionFactory {
    default void onStart() {
    }

    Session open(iv0 mediaSource, long position);
}
