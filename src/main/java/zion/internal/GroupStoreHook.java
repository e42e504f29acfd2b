package zion.internal;

/**
 * A hook that can be installed on GroupStore (its static field hook). Nothing installs one yet.
 */
public interface GroupStoreHook {
}
