package zion.internal;

/** Kind of media track a transcoding step reads or writes. */
public enum MediaType2 {
    AUDIO,
    VIDEO
}
