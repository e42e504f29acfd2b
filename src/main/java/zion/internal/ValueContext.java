package zion.internal;

/** The context a ByteBufferValue was decoded in; DoubleValue, its only user, reads nothing from it. */
public class ValueContext {
}
