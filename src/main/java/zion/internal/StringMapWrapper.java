/*
 * Wraps a map so that equality, hash code and text form all come from the map itself, and EMPTY
 * wraps an unmodifiable empty map.
 */
package zion.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class StringMapWrapper {

    public final java.util.Map map;
    public final static StringMapWrapper EMPTY = new StringMapWrapper(Collections.unmodifiableMap(new HashMap()));
    public StringMapWrapper(Map map) {
        // The map is stored by reference, so later changes to it change this wrapper's equality
        // and hash.
        this.map = map;
    }
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof StringMapWrapper)) {
            return false;
        }
        StringMapWrapper other = (StringMapWrapper) object;
        return this.map.equals(other.map);
    }

    @Override
    public int hashCode() {

        return this.map.hashCode();
    }

    @Override
    public String toString() {

        return this.map.toString();
    }


}
