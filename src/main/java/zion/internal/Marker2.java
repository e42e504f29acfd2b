/*
 * Empty marker interface: it declares no methods, so implementing it adds no obligations.
 */
package zion.internal;

public interface Marker2 {}
