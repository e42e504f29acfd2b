/*
 * Decoder contract whose one required method pushes decoded items into a consumer; decodeAll
 * gathers those items into an immutable list.
 */
package zion.internal;

import androidx.media3.common.util.Consumer;

import com.google.common.collect.ImmutableList;

import java.util.Objects;

public interface Decoder {
    /**
     * The array comes last here but first in decodeChunk. Each item that decodeChunk emits under
     * default options is appended to the builder, and the built list, empty if nothing was
     * emitted, is wrapped as the result.
     */
    default DecodeResult decodeAll(int i, int i2, byte[] bArr) {
        ImmutableList.Builder builder = ImmutableList.builder();
        Objects.requireNonNull(builder);
        ListAppender listAppender = new ListAppender(builder, 0);
        decodeChunk(bArr, i, i2, DecodeOptions.DEFAULT, listAppender);
        return new ListDecodeResult(builder.build());
    }

    void decodeChunk(byte[] bArr, int i, int i2, DecodeOptions decodeOptions, Consumer consumer3);

    /**
     * A no-op unless an implementation overrides it.
     */
    default void reset() {
    }
}
