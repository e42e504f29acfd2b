package zion.internal;

import com.linkedin.android.litr.codec.Frame;

/** Receives paired state updates and can be released. */
public interface Releasable {

    /**
     * Both states arrive in one call, so implementations see them together.
     */
    void onStateChanged(Frame bufferState, Frame chargingState);

    /** Called when the object needs to be released. */
    void release();
}
