package zion.internal;

/** Marks an object that decorates a Toolbar with action-bar display options. */
public interface ToolbarDecor {
}
