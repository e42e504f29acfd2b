/*
 * Value type for a manual article whose text lives in resources, with field-by-field equality and
 * hashing.
 */
package zion.internal;

/**
 * An article of the manual; its title, body and keywords are string resources.
 */
public final class ManualArticle {

    public final String id;

    public final ManualCategory category;

    public final int titleRes;

    public final int bodyRes;

    public final int keywordsRes;

    public ManualArticle(String id, ManualCategory category, int titleRes, int bodyRes, int keywordsRes) {
        // Throws NullPointerException at construction if category is null. id is not checked, yet
        // hashCode and equals call methods on it.
        category.getClass();
        this.id = id;
        this.category = category;
        this.titleRes = titleRes;
        this.bodyRes = bodyRes;
        this.keywordsRes = keywordsRes;
    }

    @Override
    public final String toString() {
        return "ManualArticle(id=" + this.id + ", category=" + this.category + ", titleRes=" + this.titleRes + ", bodyRes=" + this.bodyRes + ", keywordsRes=" + this.keywordsRes + ")";
    }

    @Override
    public final int hashCode() {
        int result = this.id.hashCode();
        // Folds each field into the hash with the multiplier 31, in declaration order, so articles
        // that are equal under equals hash alike.
        return (((((((result * 31) + this.category.hashCode()) * 31) + Integer.hashCode(this.titleRes)) * 31) + Integer.hashCode(this.bodyRes)) * 31) + Integer.hashCode(this.keywordsRes);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ManualArticle)) return false;
        ManualArticle rhs = (ManualArticle)other;
        if (!this.id.equals(rhs.id)) return false;
        // Categories are compared by reference, so equal articles must share the same category
        // instance.
        if (this.category != rhs.category) return false;
        if (this.titleRes != rhs.titleRes) return false;
        if (this.bodyRes != rhs.bodyRes) return false;
        if (this.keywordsRes != rhs.keywordsRes) return false;
        return true;
    }
}
