package zion.internal;

import kotlin.Unit;

/**
 * Pushes the source's current value into the sink at each invoke: kind 0 uses applyPrimary, kind 1
 * uses apply, and any other kind uses applySecondary. Always returns Unit.INSTANCE.
 */
public final class ActionInvoker2 implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ValueSink sink;
    public final ValueSource source;

    public ActionInvoker2(ValueSink sink, ValueSource source, int kind) {
        this.kind = kind;
        this.sink = sink;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit result = Unit.INSTANCE;
        ValueSource source = this.source;
        ValueSink sink = this.sink;
        switch (kind) {
            case 0:
                sink.applyPrimary(source.current());
                return result;
            case 1:
                sink.apply(source.current());
                return result;
            default:
                sink.applySecondary(source.current());
                return result;
        }
    }
}
