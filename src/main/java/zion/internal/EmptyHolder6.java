/*
 * Final class with no fields or methods; its instances carry no state.
 */
package zion.internal;

public final class EmptyHolder6 {}
