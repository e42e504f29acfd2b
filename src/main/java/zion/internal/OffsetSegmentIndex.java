/*
 * Cue timeline that shifts a wrapped CueTimeline by offsetUs. Lookups subtract the offset before
 * delegating and timeAt adds it back, so with offsetUs 1000000 a query at 1500000 reaches the
 * inner timeline as 500000. release hands the object back to whichever owner ownerKind names.
 */
package zion.internal;

import java.util.List;

public final class OffsetSegmentIndex extends OutputBufferBase implements CueTimeline {

    public CueTimeline segmentDraft;

    public long offsetUs;

    // 0: handed back to a CueDecoder, otherwise released through a BufferDecoder
    public final int ownerKind;

    public Object owner;

    public OffsetSegmentIndex(BufferDecoder owner) {
        super();
        this.ownerKind = 1;
        this.owner = owner;
    }

    @Override
    public final int indexOfTime(long timeUs) {
        return this.segmentDraft.indexOfTime(timeUs - offsetUs);
    }

    @Override
    public final long timeAt(int segmentIndex) {
        return this.segmentDraft.timeAt(segmentIndex) + offsetUs;
    }

    @Override
    public final List cuesAt(long timeUs) {
        return segmentDraft.cuesAt(timeUs - this.offsetUs);
    }

    @Override
    public final int timeCount() {
        return segmentDraft.timeCount();
    }

    @Override
    public final void clear() {
        // Drops the wrapped timeline, so segmentDraft must be set again before any lookup.
        flags = 0;
        timeUs = 0L;
        skipped = false;
        segmentDraft = null;
    }

    @Override
    public final void release() {
        switch (ownerKind) {
            case 0: {
                CueDecoder decoder = (CueDecoder) ((DecoderRef) owner).decoder;
                clear();
                decoder.availableOutputBuffers.add(this);
                return;
            }
            default:
                ((BufferDecoder) owner).releaseOutputBuffer(this);
                return;
        }
    }

    /**
     * Leaves owner null; it must be set to a DecoderRef before release, which casts it.
     */
    public OffsetSegmentIndex() {
        super();
        this.ownerKind = 0;
    }
}
