/*
 * Immutable holder of five event-store limits with value equality: equals, hashCode and toString
 * all cover the same five fields, and DEFAULT supplies one preset instance.
 */
package zion.internal;

public final class EventStoreConfig {
    /**
     * Arguments follow the constructor order, not the field order, so here
     * maxStorageSizeInBytes=10485760, eventCleanUpAge=604800000, loadBatchSize=200,
     * criticalSectionEnterTimeoutMs=10000 and maxBlobByteSizePerRow=81920.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10485760L, 604800000L, 200, 10000, 81920);
    public final long eventCleanUpAge;
    public final int loadBatchSize;
    public final int maxBlobByteSizePerRow;
    public final long maxStorageSizeInBytes;
    public final int criticalSectionEnterTimeoutMs;

    public EventStoreConfig(long maxStorageSizeInBytes, long eventCleanUpAge, int loadBatchSize, int criticalSectionEnterTimeoutMs, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The class is final, so instanceof here matches only EventStoreConfig itself, which keeps
        // equals symmetric.
        if (obj instanceof EventStoreConfig) {
            EventStoreConfig eventStoreConfig = (EventStoreConfig) obj;
            if (this.maxStorageSizeInBytes == eventStoreConfig.maxStorageSizeInBytes && this.loadBatchSize == eventStoreConfig.loadBatchSize && this.criticalSectionEnterTimeoutMs == eventStoreConfig.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge && this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Each long is folded to an int by XORing its high and low 32-bit halves, and each step
        // XORs in the next field and then multiplies by 1000003; int overflow wraps silently. A
        // field added to equals must be added here too, or equal configs could hash differently.
        long size = this.maxStorageSizeInBytes;
        int hash = ((((int) (size ^ (size >>> 32)) ^ 1000003) * 1000003 ^ this.loadBatchSize) * 1000003 ^ this.criticalSectionEnterTimeoutMs) * 1000003;
        long age = this.eventCleanUpAge;
        return this.maxBlobByteSizePerRow ^ (hash ^ (int) ((age >>> 32) ^ age)) * 1000003;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=");
        sb.append(this.maxStorageSizeInBytes);
        sb.append(", loadBatchSize=");
        sb.append(this.loadBatchSize);
        sb.append(", criticalSectionEnterTimeoutMs=");
        sb.append(this.criticalSectionEnterTimeoutMs);
        sb.append(", eventCleanUpAge=");
        sb.append(this.eventCleanUpAge);
        sb.append(", maxBlobByteSizePerRow=");
        sb.append(this.maxBlobByteSizePerRow);
        sb.append("}");
        return sb.toString();
    }
}
