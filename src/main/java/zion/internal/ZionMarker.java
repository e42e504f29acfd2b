package zion.internal;

/**
 * Declares no members, so implementing it adds no behavior.
 */
public interface ZionMarker {

}
