/*
 * Holds two shared marker objects, one for the pending state and one for the closed state.
 */
package zion.internal;

public final class MarkerHolder {
    public static final DataCollector PENDING_MARKER = new DataCollector(23);
    public static final DataCollector CLOSED_MARKER = new DataCollector(24);
}
