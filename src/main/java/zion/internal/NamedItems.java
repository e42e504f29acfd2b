/*
 * Pairs a name with a list of items, keeping the list reference exactly as it was passed;
 * DEFAULT_VALUE is zero.
 */
package zion.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedItems {

    public static final int DEFAULT_VALUE;

    public final String name;

    public final List items;

    static {
        DEFAULT_VALUE = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public NamedItems(String str, List list) {
        this.name = str;
        this.items = list;
    }
}
