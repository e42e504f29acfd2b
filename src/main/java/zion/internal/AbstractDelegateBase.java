package zion.internal;

/**
 * Adds nothing to ResultUtils; subclasses inherit its behavior unchanged.
 */
public abstract class AbstractDelegateBase extends ResultUtils {
}
