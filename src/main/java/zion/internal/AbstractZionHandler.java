/*
 * Abstract handler type that adds nothing to BaseZionHandler.
 */
package zion.internal;

public abstract class AbstractZionHandler extends BaseZionHandler {
}
