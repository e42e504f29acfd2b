/*
 * Empty marker type that declares no members.
 */
package zion.internal;

public interface MarkerInterface {
}
