/*
 * Declares an empty abstract base type with no fields or methods.
 */
package zion.internal;

public abstract class AbstractMarker2 {
}
