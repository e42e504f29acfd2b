package zion.internal;

/** A host whose action ActivityMethodRef (variants 1 and 2) runs as a bound method reference. */
public interface ViewModelHost {
    void onAction();
}
