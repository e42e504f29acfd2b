package zion.internal;

import android.util.SparseArray;

import androidx.media3.extractor.TrackOutput;

public final class NalUnitReader {
    public long limit;
    public int nalUnitType;
    public long position;
    public final boolean prefixed;
    public int sliceType;
    public long sampleBytes;
    public SampleState pendingState;
    public final SparseArray pps;
    public SampleState sliceState;
    public final SparseArray sps;
    public long timeUs;
    public boolean flag;
    public boolean keyFrame;
    public boolean seenFrame;
    public boolean seenIdr;
    public byte[] buffer;
    public final BitReader writer;
    public final TrackOutput trackOutput;
    public final boolean valid;

    public NalUnitReader(TrackOutput trackOutput, boolean prefixed, boolean valid) {
        this.trackOutput = trackOutput;
        this.prefixed = prefixed;
        this.valid = valid;
        this.sps = new SparseArray();
        this.pps = new SparseArray();
        this.sliceState = new SampleState();
        this.pendingState = new SampleState();
        byte[] bytes = this.buffer = new byte[128];
        this.writer = new BitReader(bytes, 0, 0);
        this.seenFrame = false;
        this.seenIdr = false;
        SampleState pending = this.pendingState;
        pending.hasSliceType = false;
        pending.complete = false;
    }

    // NAL type 5 always marks a key frame; type 1 only when the pending slice (or the flag) qualifies.
    public final void updateKeyFrameFlag() {
        boolean qualifies = false;
        boolean prefixed = this.prefixed;
        if (prefixed) {
            SampleState sampleState = this.pendingState;
            qualifies = sampleState.hasSliceType && (sampleState.sliceType == 7 || sampleState.sliceType == 2);
        } else {
            qualifies = this.flag;
        }
        boolean wasKeyFrame = this.keyFrame;
        int type = this.nalUnitType;
        this.keyFrame = wasKeyFrame | (type == 5 || (qualifies && type == 1));
    }
}
