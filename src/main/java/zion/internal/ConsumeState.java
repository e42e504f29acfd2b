/*
 * Immutable value reporting whether something was consumed; toString prints it as
 * State.Consume(true) or State.Consume(false).
 */
package zion.internal;

public final class ConsumeState implements ConsumptionState {
    public final boolean consumed;

    public ConsumeState(boolean consumed) {
        this.consumed = consumed;
    }

    @Override
    public final boolean isConsumed() {
        return this.consumed;
    }

    @Override
    public final String toString() {
        return "State.Consume(" + this.consumed + ")";
    }
}
