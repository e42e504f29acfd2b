package zion.internal;

import com.google.common.collect.ImmutableList;

public final class MediaSequence {
    public final ImmutableList items;

    public MediaSequence(ItemList itemList) {
        ImmutableList immutableListBuild = itemList.builder.build();
        this.items = immutableListBuild;
        // An empty item list fails here, after the list has been built.
        Preconditions2.checkState(!immutableListBuild.isEmpty(), "The sequence must contain at least one EditedMediaItem.");
    }

    /**
     * Stops at the first item that passes xo0.c; returns false only if none do.
     */
    public final boolean containsVideo() {
        for (int i = 0; i < this.items.size(); i++) {
            if (xo0.c(((xo0) this.items.get(i)).a)) {
                return true;
            }
        }
        return false;
    }
}
