/*
 * kotlinx.serialization serializer for Char values. serialize unboxes the Character and writes it
 * with the encoder's char primitive, and deserialize reads a char and boxes it. Both share one
 * primitive descriptor named kotlin.Char of kind CHAR.
 */
package zion.internal;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

public final class CharSerializer implements KSerializer {
    public static final PrimitiveSerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR.INSTANCE);
    /**
     * The serializer holds no state, so one shared instance serves every caller.
     */
    public static final CharSerializer INSTANCE = new CharSerializer();

    @Override
    public final void serialize(Encoder encoder3, Object obj) {
        // A non-Character value fails with ClassCastException, and null fails with
        // NullPointerException on unboxing.
        encoder3.encodeChar(((Character) obj).charValue());
    }

    @Override
    public final Object deserialize(Decoder decoder2) {
        return Character.valueOf(decoder2.decodeChar());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
