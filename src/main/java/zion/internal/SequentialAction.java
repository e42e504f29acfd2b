/*
 * Runs two no-argument functions in order and returns Unit, discarding their own results.
 */
package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Invokes the first action and then the second one.
 */
public final class SequentialAction implements Function0 {
    public final Function0 first;
    public final Function0 second;
    public final int switching;
    public SequentialAction(Function0 first, Function0 second, int id) {
        this.switching = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        // Both branches behave the same, so switching does not change the outcome, and if first
        // throws, second is not run.
        switch (this.switching) {
            case 0: {
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            }
            default: {
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            }
        }

    }
}
