/*
 * Bundles two flags fixed at construction with a per-instance DataCollector created with argument
 * 7.
 */
package zion.internal;

public final class FlagHolder {
    public final boolean enabled;
    public final boolean visible;
    public final DataCollector buffer = new DataCollector(7);

    public FlagHolder(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }
}
