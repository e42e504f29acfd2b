/*
 * Declares an empty interface with no methods; implementing it only tags a type.
 */
package zion.internal;

public interface Marker4 {}
