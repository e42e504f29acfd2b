package zion.internal;

/** Slice header state of one H.264 NAL unit: whether its slice type is known, the type, and whether the header is complete. */
public final class SampleState {
    public boolean hasSliceType;
    public int sliceType;
    public boolean complete;
}
