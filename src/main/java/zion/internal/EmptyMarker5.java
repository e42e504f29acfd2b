/*
 * Declares an empty final class with no state or behavior.
 */
package zion.internal;

public final class EmptyMarker5 {
}
