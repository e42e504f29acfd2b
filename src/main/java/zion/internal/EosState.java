package zion.internal;

/**
 * State representing the end of stream (EOS), holding its value.
 */
public final class EosState extends State {
    @Override
    public final String toString() {
        // Prints the held value as State.Eos(value).
        return "State.Eos(" + st + ")";
    }

    public EosState(Object st) {
        super(st);
    }
}
