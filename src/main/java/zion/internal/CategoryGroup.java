package zion.internal;

/** An immutable pair of two values, first and second, compared by value. */
public final class CategoryGroup {
    public final Object first;
    public final Object second;

    public CategoryGroup(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CategoryGroup)) {
            return false;
        }
        CategoryGroup that = (CategoryGroup) other;
        return CoroutineUtils.areEqual(first, that.first) && CoroutineUtils.areEqual(second, that.second);
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
