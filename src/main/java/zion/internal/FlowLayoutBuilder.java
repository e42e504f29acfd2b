/*
 * Mutable holder of layout and selection parameters that callers set directly or through chained
 * methods, while copyFrom loads every value from a SelectionParameters so editing can start from
 * there. Only the two hash collections get private copies; the lists and overflowMode are shared
 * with the source.
 */
package zion.internal;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.HashSet;

public class FlowLayoutBuilder {
    public ImmutableList children;
    public int horizontalSpacing;
    public int verticalSpacing;
    public boolean enabled;

    public ImmutableList items;
    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int maxHeight;

    public int maxItems;
    public int maxCount;
    public ImmutableList excludedItems;
    public ImmutableList overflowItems;
    public EmptySingleton overflowMode;
    public int overflowCount;

    public boolean reversed;
    public HashMap extras;
    public HashSet flags;

    /**
     * A fresh builder has every limit and spacing at Integer.MAX_VALUE, overflowCount at 0, empty
     * lists and empty, mutable flags and extras; the int constructor instead leaves lists, maps
     * and overflowMode null and every number at zero.
     */
    public FlowLayoutBuilder() {
        this.maxWidth = Integer.MAX_VALUE;
        this.maxHeight = Integer.MAX_VALUE;
        this.minWidth = Integer.MAX_VALUE;
        this.minHeight = Integer.MAX_VALUE;
        this.horizontalSpacing = Integer.MAX_VALUE;
        this.verticalSpacing = Integer.MAX_VALUE;
        this.enabled = true;
        this.children = ImmutableList.of();
        this.items = ImmutableList.of();
        this.maxItems = Integer.MAX_VALUE;
        this.maxCount = Integer.MAX_VALUE;
        this.overflowItems = ImmutableList.of();
        this.overflowMode = EmptySingleton.INSTANCE;
        this.excludedItems = ImmutableList.of();
        this.overflowCount = 0;
        this.reversed = false;
        this.extras = new HashMap();
        this.flags = new HashSet();
    }

    public final void copyFrom(SelectionParameters other) {
        this.maxWidth = other.maxWidth;
        this.maxHeight = other.maxHeight;
        this.minWidth = other.minWidth;
        this.minHeight = other.minHeight;
        this.horizontalSpacing = other.horizontalSpacing;
        this.verticalSpacing = other.verticalSpacing;
        this.enabled = other.enabled;
        this.children = other.children;
        this.items = other.items;
        this.maxItems = other.maxItems;
        this.maxCount = other.maxCount;
        this.overflowItems = other.overflowItems;
        this.overflowMode = other.overflowMode;
        this.excludedItems = other.excludedItems;
        this.overflowCount = other.overflowCount;
        this.reversed = other.reversed;
        // New HashSet and HashMap instances mean adding to this builder's flags or extras never
        // changes other's; the elements themselves are still shared.
        HashSet flagsCopy = new HashSet<>(other.flags);
        this.flags = flagsCopy;
        HashMap extrasCopy = new HashMap<>(other.extras);
        this.extras = extrasCopy;
    }

    /**
     * The first argument becomes the horizontal spacing; the call also turns enabled back on and
     * returns this, so calls chain, as in new FlowLayoutBuilder().withSpacing(8, 4).
     */
    public FlowLayoutBuilder withSpacing(int spacing, int verticalSpacing) {
        this.horizontalSpacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.enabled = true;
        return this;
    }

    // Leaves every field at its default value.
    public FlowLayoutBuilder(int unused) {}
}
