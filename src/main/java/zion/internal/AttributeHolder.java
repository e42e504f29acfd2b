/*
 * Holds a final attribute map plus a static AtomicLong counter shared across the class.
 */
package zion.internal;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class AttributeHolder {
    public static final AtomicLong idCounter = new AtomicLong();
    public final Map attributes;

    public AttributeHolder(Map map) {
        this.attributes = map;
    }
}
