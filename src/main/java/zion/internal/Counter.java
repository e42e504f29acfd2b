package zion.internal;

/** A mutable int count shared between a flow operator and the collector it hands values to. */
public final class Counter {
    public int count;
}
