package zion.internal;

/**
 * Empty base class; subclasses inherit nothing but its type.
 */
public abstract class AbstractDelegateBase {
}
