package zion.internal;

/** A callback that takes one object and returns nothing. */
public interface ObjectConsumer {
    void invoke(Object obj);
}
