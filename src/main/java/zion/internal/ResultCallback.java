package zion.internal;

/** Holder a media step fills in: the export progress percentage, and the token a CodecSession hands out per track. */
public class ResultCallback {
    public int percentage;
}
