package zion.internal;

/** A row of the conversation list (a day header or a message row), identified by a stable key. */
public abstract class Header {
    /** The key that identifies this row in the list across recompositions. */
    public abstract String getKey();
}
