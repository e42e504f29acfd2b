package zion.internal;

/**
 * Settings of one video compression pass: the target size (long side, or output height), the
 * video bitrate, and whether the audio track is dropped.
 */
public final class EditConfig {
    public final int targetSize;
    public final int bitrate;
    public final boolean dropAudio;

    public EditConfig(int targetSize, int bitrate, boolean dropAudio) {
        this.targetSize = targetSize;
        this.bitrate = bitrate;
        this.dropAudio = dropAudio;
    }
}
