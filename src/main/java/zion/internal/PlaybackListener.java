package zion.internal;

/**
 * Callbacks for playback errors, state changes and volume changes, each with an int code.
 */
public interface PlaybackListener {
    void onError(int i);

    void onStateChanged(int i);

    void onVolumeChanged(int i, float f);
}
