package zion.internal;

/** Stage of the voice recorder: idle, recording while held, recording locked hands-free, or a finished clip in preview. */
public enum RecordingState {
    IDLE,
    RECORDING,
    LOCKED,
    PREVIEW
}
