/*
 * Empty final class that implements Marker and adds no state or methods.
 */
package zion.internal;

public final class Placeholder implements Marker {}
