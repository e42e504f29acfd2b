/*
 * Wraps a single boxed product id. Equality and hash use only productId, so productId must be
 * non-null for equals and hashCode to work.
 */
package zion.internal;

public final class ProductData {
    public final Integer productId;

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProductData)) {
            return false;
        }
        ProductData productData = (ProductData) obj;
        return this.productId.equals(productData.productId);
    }

    public final int hashCode() {
        // For example, productId 1 gives 1 ^ 1000003 = 1000002.
        return this.productId.hashCode() ^ 1000003;
    }

    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }

    public ProductData(Integer num) {
        this.productId = num;
    }
}
