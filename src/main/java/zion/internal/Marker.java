/*
 * Interface with no members, so implementing it requires no methods.
 */
package zion.internal;

public interface Marker {}
