/*
 * Marker annotation with no members, so it carries no values.
 */
package zion.internal;

public @interface OptInMarker {}
