package zion.internal;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.RendererCapabilities;

import com.google.common.collect.ComparisonChain;

/**
 * false sorts before true. An exact match decides first and the selection flag breaks ties, so the
 * greatest candidate is preferred.
 */
public final class TrackCandidate implements Comparable {
    public final boolean hasSelectionFlag;
    public final boolean isExactMatch;

    public TrackCandidate(int i, Format format) {
        // Only the lowest bit of selectionFlags is read.
        this.hasSelectionFlag = (format.selectionFlags & 1) != 0;
        this.isExactMatch = RendererCapabilities.isFormatSupported(i, false);
    }

    @Override
    public final int compareTo(Object o) {
        TrackCandidate other = (TrackCandidate) o;
        return ComparisonChain.start().compareFalseFirst(this.isExactMatch, other.isExactMatch).compareFalseFirst(this.hasSelectionFlag, other.hasSelectionFlag).result();
    }
}
