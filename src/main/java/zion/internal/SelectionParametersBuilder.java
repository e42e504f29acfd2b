package zion.internal;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * Builder for {@link SelectionParameters}: the shared limits of {@link FlowLayoutBuilder} plus seven
 * selector flags, per-renderer override maps and the set of disabled renderers.
 */
public final class SelectionParametersBuilder extends FlowLayoutBuilder {
    public boolean firstFlag;
    public boolean secondFlag;
    public boolean thirdFlag;
    public boolean fourthFlag;
    public boolean fifthFlag;
    public boolean sixthFlag;
    public boolean seventhFlag;
    /** Whether a track may be selected even when its format exceeds the renderer's capabilities. */
    public boolean allowVideoMixedMimeTypeAdaptiveness;
    /** Renderer index to a map of track groups to their selection override. */
    public SparseArray keyedMaps;
    /** Renderer indexes whose renderers are disabled. */
    public SparseBooleanArray flaggedKeys;

    public SelectionParametersBuilder() {
        super();
        this.keyedMaps = new SparseArray();
        this.flaggedKeys = new SparseBooleanArray();
    }
}
