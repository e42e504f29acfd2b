package zion.internal;

/** Marks a layout that hosts a menu item's collapsible action view. */
public interface ActionViewHolder {
}
