/*
 * Declares one operation, getKeys, returning a raw Set of keys.
 */
package zion.internal;

import java.util.Set;

public interface KeySetProvider {
    Set getKeys();
}
