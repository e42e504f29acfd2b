/*
 * A two-argument Kotlin function that throws a NullPointerException, through getClass, if either
 * argument is null, and otherwise returns the boxed Integer 1; the shared INSTANCE has arity 2.
 */
package zion.internal;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ConstantOneFunction extends Lambda implements Function2 {
    public static final ConstantOneFunction INSTANCE = new ConstantOneFunction(2);

    @Override
    public final Object invoke(Object first, Object second) {
        first.getClass();
        second.getClass();
        return 1;
    }

    public ConstantOneFunction(int arity) {
        super(arity);
    }
}
