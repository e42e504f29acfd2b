package zion.internal;

import androidx.media3.common.util.Consumer;

import com.google.common.collect.ImmutableList;

/**
 * Adds each value it is handed to a list builder.
 */
public final class ListAppender implements Consumer {
    public final ImmutableList.Builder builder;
    public final int kind;

    public ListAppender(ImmutableList.Builder builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        this.builder.add(value);
    }
}
