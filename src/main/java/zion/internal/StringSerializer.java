package zion.internal;

public final class StringSerializer implements KSerializer {
    public static final StringSerializer INSTANCE = new StringSerializer();
    public static final PrimitiveSerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.String", PrimitiveKind.STRING);

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        encoder.encodeString((String) obj);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.decodeString();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
