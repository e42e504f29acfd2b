/*
 * Empty abstract base class that declares no members of its own.
 */
package zion.internal;

public abstract class AbstractMarker3 {
}
