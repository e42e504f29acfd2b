/*
 * Description of a database index by name, uniqueness, column list and per-column orders, compared
 * by value. Missing orders are padded to one empty entry per column, so two indexes that both omit
 * orders still compare equal. equals and hashCode treat every name starting with "index_" as the
 * same name, so such indexes match on uniqueness, columns and orders alone.
 */
package zion.internal;

import java.util.ArrayList;
import java.util.List;

public final class SqlIndex {
    public final String name;
    public final boolean unique;
    public final List columns;
    public List orders;

    public SqlIndex(List columns, boolean unique, String str, List orders) {
        // The getClass calls act as null checks. Null columns or orders throw NullPointerException
        // before any field is set.
        columns.getClass();
        orders.getClass();
        this.name = str;
        this.unique = unique;
        this.columns = columns;
        this.orders = orders;
        // Without explicit orders every column gets an empty one.
        if (orders.isEmpty()) {
            int size = columns.size();
            int i = 0;
            // For example, three columns with no orders give a list of three empty strings.
            ArrayList arrayList = new ArrayList(size);
            while (i < size) {
                arrayList.add("");
                i++;
            }
            orders = arrayList;
        }
        this.orders = orders;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SqlIndex) {
            SqlIndex sqlIndex = (SqlIndex) obj;
            String str = this.name;
            boolean z = true;
            // Generated "index_" names are treated as equal to each other.
            if (TextUtils2.startsWith(str, "index_", false)) {
                String str2 = sqlIndex.name;
                // When this name has the prefix, the other name only needs the prefix too. Names
                // without it must match exactly, which keeps the test symmetric.
                z = TextUtils2.startsWith(str2, "index_", false);
            } else if (!str.equals(sqlIndex.name)) {
                z = false;
            }
            if (!z || this.unique != sqlIndex.unique || !CollectionUtils.areEqual(this.columns, sqlIndex.columns) || !CollectionUtils.areEqual(this.orders, sqlIndex.orders)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        String str = this.name;
        if (TextUtils2.startsWith(str, "index_", false)) {
            // Every prefixed name shares one fixed hash, so the hash stays consistent with the
            // prefix rule in equals.
            i = -1184239155;
        } else {
            i = str.hashCode();
        }
        int i3 = ((i * 31) + (this.unique ? 1 : 0)) * 31;
        int i4 = (i3 + this.columns.hashCode()) * 31;
        return i4 + this.orders.hashCode();
    }

    @Override
    public final String toString() {
        return "Index{name='" + this.name + "', unique=" + this.unique + ", columns=" + this.columns + ", orders=" + this.orders + "'}";
    }
}
