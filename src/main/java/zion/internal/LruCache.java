/*
 * An access-ordered LinkedHashMap: each read moves its entry last, so the eldest entry is the
 * least recently used.
 */
package zion.internal;

import java.util.LinkedHashMap;

public final class LruCache {
    public final LinkedHashMap entries;

    public LruCache() {
        this.entries = new LinkedHashMap(0, 0.75f, /* accessOrder= */ true);
    }
}
