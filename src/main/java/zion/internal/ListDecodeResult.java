package zion.internal;

import com.google.common.collect.ImmutableList;

/**
 * DecodeResult holding every entry decoded, in order.
 */
public final class ListDecodeResult implements DecodeResult {
    public final ImmutableList items;

    public ListDecodeResult(ImmutableList items) {
        this.items = items;
    }
}
