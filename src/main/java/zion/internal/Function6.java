package zion.internal;

import kotlin.Function;

/** Function with 6 arguments. */
public interface Function6 extends Function {
    /** Evaluates the function on the given arguments. */
    Object invoke(
            final Object p1, final Object p2, final Object p3, final Object p4, final Object p5,
            final Object p6);
}
