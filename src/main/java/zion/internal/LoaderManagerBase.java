package zion.internal;

/** Base type of the project's loader managers. */
public abstract class LoaderManagerBase {
}
