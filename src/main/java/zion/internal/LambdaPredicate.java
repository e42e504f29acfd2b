package zion.internal;

import java.util.function.Predicate;
import kotlin.jvm.functions.Function1;

/** A {@link Predicate} that hands each value to a Kotlin function returning Boolean (kind 0). */
public final class LambdaPredicate implements Predicate<Object> {
    public final Function1<Object, Boolean> function;
    public final int kind;

    public LambdaPredicate(Function1<Object, Boolean> function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public boolean test(Object value) {
        return this.function.invoke(value);
    }
}
