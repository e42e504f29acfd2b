package zion.internal;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Objects;

/** Immutable track selection constraints and preferences, copied from a {@link FlowLayoutBuilder}. */
public class BaseSelectionParameters {
    public final int maxWidth;
    public final int maxHeight;
    public final int minWidth;
    public final int minHeight;
    public final int horizontalSpacing;
    public final int verticalSpacing;
    public final boolean enabled;
    public final ImmutableList children;
    public final ImmutableList items;
    public final int maxItems;
    public final int maxCount;
    public final ImmutableList overflowItems;
    public final EmptySingleton overflowMode;
    public final ImmutableList excludedItems;
    public final int overflowCount;
    public final boolean reversed;
    public final ImmutableMap extras;
    public final ImmutableSet flags;
    /** The preferred text languages, most preferred first (the builder's excludedItems). */
    public final ImmutableList<String> preferredLanguages;
    /** The preferred text role flags (the builder's overflowCount). */
    public final int preferredRoleFlags;
    /** Whether a track may be selected even when its format exceeds the renderer's capabilities. */
    public final boolean allowVideoMixedMimeTypeAdaptiveness;

    public BaseSelectionParameters(FlowLayoutBuilder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;
        this.horizontalSpacing = builder.horizontalSpacing;
        this.verticalSpacing = builder.verticalSpacing;
        this.enabled = builder.enabled;
        this.children = builder.children;
        this.items = builder.items;
        this.maxItems = builder.maxItems;
        this.maxCount = builder.maxCount;
        this.overflowItems = builder.overflowItems;
        this.overflowMode = builder.overflowMode;
        this.excludedItems = builder.excludedItems;
        this.overflowCount = builder.overflowCount;
        this.reversed = builder.reversed;
        this.extras = ImmutableMap.copyOf(builder.extras);
        this.flags = ImmutableSet.copyOf(builder.flags);
        this.preferredLanguages = builder.excludedItems;
        this.preferredRoleFlags = builder.overflowCount;
        this.allowVideoMixedMimeTypeAdaptiveness = builder instanceof SelectionParametersBuilder
                && ((SelectionParametersBuilder) builder).allowVideoMixedMimeTypeAdaptiveness;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseSelectionParameters other = (BaseSelectionParameters) obj;
        return maxWidth == other.maxWidth && maxHeight == other.maxHeight && minWidth == other.minWidth
                && minHeight == other.minHeight && horizontalSpacing == other.horizontalSpacing
                && verticalSpacing == other.verticalSpacing && enabled == other.enabled
                && children.equals(other.children) && items.equals(other.items)
                && maxItems == other.maxItems && maxCount == other.maxCount
                && overflowItems.equals(other.overflowItems) && Objects.equals(overflowMode, other.overflowMode)
                && excludedItems.equals(other.excludedItems) && overflowCount == other.overflowCount
                && reversed == other.reversed && allowVideoMixedMimeTypeAdaptiveness == other.allowVideoMixedMimeTypeAdaptiveness
                && extras.equals(other.extras) && flags.equals(other.flags);
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + maxWidth;
        result = 31 * result + maxHeight;
        result = 31 * result + minWidth;
        result = 31 * result + minHeight;
        result = 31 * result + horizontalSpacing;
        result = 31 * result + verticalSpacing;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + children.hashCode();
        result = 31 * result + items.hashCode();
        result = 31 * result + maxItems;
        result = 31 * result + maxCount;
        result = 31 * result + overflowItems.hashCode();
        result = 31 * result + Objects.hashCode(overflowMode);
        result = 31 * result + excludedItems.hashCode();
        result = 31 * result + overflowCount;
        result = 31 * result + (reversed ? 1 : 0);
        result = 31 * result + (allowVideoMixedMimeTypeAdaptiveness ? 1 : 0);
        result = 31 * result + extras.hashCode();
        result = 31 * result + flags.hashCode();
        return result;
    }
}
