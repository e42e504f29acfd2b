package zion.internal;

/**
 * Binds the item at position into the given holder.
 */
public interface ItemRenderer {
    void renderItem(RecyclerHolder holder, int position);
}
