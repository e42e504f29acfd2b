/*
 * Plain holder for one column: x is fixed, while y and speed can change. Equality and hashing use
 * all three floats.
 */
package zion.internal;

/**
 * Represents a single column in the Matrix rain effect.
 */
public final class MatrixColumn {
    public final float x;
    public float y;
    public float speed;

    public MatrixColumn(float x, float y, float speed) {
        this.x = x;
        this.y = y;
        this.speed = speed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatrixColumn)) {
            return false;
        }
        MatrixColumn that = (MatrixColumn) other;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        return Float.compare(x, that.x) == 0 && Float.compare(y, that.y) == 0 && Float.compare(speed, that.speed) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(x) * 31;
        int combined = FloatHashes.combine(this.y, result, 31);
        // The constant offset is the same for every instance, so it does not change which columns
        // collide.
        return (Float.hashCode(speed) + combined) * 31 - 1781470111;
    }

    @Override
    public String toString() {
        // The chars list is fixed text, not a field, so it takes no part in equals or hashCode.
        return "MatrixColumn(x=" + x + ", y=" + y + ", speed=" + speed
                + ", chars=ZION01\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30af\u30b1\u30b3\u30b5\u30b7\u30b9\u30bb\u30bd)";
    }
    
}
