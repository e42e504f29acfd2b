package zion.internal;

/**
 * Event value: a non-null payload, a priority and an optional productData.
 */
public final class EncodedEvent extends AbstractStateHolder {
    public final Object payload;
    public final ProductData productData;
    public final TaskPriority priority;

    public EncodedEvent(Object obj, TaskPriority TaskPriority, ProductData productData) {
        // Rejecting a null payload here lets equals and hashCode dereference it without checks.
        if (obj == null) {
            CryptoLogger.throwNullPointer("Null payload");
            throw null;
        }
        this.payload = obj;
        this.priority = TaskPriority;
        this.productData = productData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AbstractStateHolder)) {
            return false;
        }
        EncodedEvent event = (EncodedEvent)(AbstractStateHolder)obj;
        if (!this.payload.equals(event.payload) || !this.priority.equals(event.priority)) {
            return false;
        }
        ProductData productData = this.productData;
        if (productData == null) {
            if (event.productData != null) {
                return false;
            }
        } else if (!productData.equals(event.productData)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int bitCount = this.payload.hashCode();
        int bitCount1 = this.priority.hashCode();
        ProductData productData = this.productData;
        int bitCount2 = productData == null ? 0 : productData.hashCode();
        // Fields are mixed with the multiplier 1000003 in the order payload, priority,
        // productData. A null productData contributes 0.
        return bitCount2 ^ ((1000003 * 1000003 ^ bitCount) * 1000003 ^ bitCount1) * 1000003;
    }

    @Override
    public final String toString() {
        // The code part is always printed as null.
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + "}";
    }
}
