/*
 * One-method contract that renders the item at a position, using a coroutine Segment as its
 * holder.
 */
package zion.internal;

import kotlinx.coroutines.internal.Segment;

public interface ItemRenderer {
    void renderItem(Segment holder, int position);
}
