package zion.internal;

/** Receives paired state updates and can be released. */
public interface Releasable {

    /**
     * Both states arrive in one call, so implementations see them together.
     */
    void onStateChanged(AudioBuffer bufferState, AudioBuffer chargingState);

    /** Called when the object needs to be released. */
    void release();
}
