/*
 * Contract to list items for an int and to find an entry by string, which may throw
 * CodecException.
 */
package zion.internal;

import com.google.common.collect.ImmutableList;

public interface ItemCatalog {
    ImmutableList getItems(int n);
    CodecSession findEntry(String str) throws CodecException;
}
