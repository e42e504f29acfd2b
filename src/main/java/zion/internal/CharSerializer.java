package zion.internal;

public final class CharSerializer implements ValueSerializer {
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Char", PrimitiveKinds.CHAR);
    public static final CharSerializer INSTANCE = new CharSerializer();

    @Override
    public final void serialize(Encoder3 encoder3, Object obj) {
        encoder3.encodeChar(((Character) obj).charValue());
    }

    @Override
    public final Object deserialize(Decoder2 decoder2) {
        return Character.valueOf(decoder2.decodeChar());
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
