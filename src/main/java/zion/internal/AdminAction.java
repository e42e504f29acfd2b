package zion.internal;

/** Base of the group admin actions a menu puts up for confirmation. */
public abstract class AdminAction {
}
