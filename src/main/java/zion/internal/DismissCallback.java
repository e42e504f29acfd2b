package zion.internal;

/** Told when a popup has been dismissed. */
public interface DismissCallback {
    void onDismissed();
}
