package zion.internal;

/**
 * canHandle reports whether this callback accepts the given item.
 */
public interface ItemCallback {
   void onItemChanged(ListItem2 citem, boolean recycled);

   boolean canHandle(ListItem2 citem);
}
