/*
 * Declares an empty abstract class with no fields or methods.
 */
package zion.internal;

public abstract class BaseMarker {
}
