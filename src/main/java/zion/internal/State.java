package zion.internal;

/** Result of a pipeline step that carries a value; EosState marks the end-of-stream case. */
public abstract class State {
    public final Object st;

    public State(Object st) {
        this.st = st;
    }
}
