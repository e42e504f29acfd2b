/*
 * Holds a protobuf-lite style message with an int key size and a nested KeyParams. It is backed by
 * one shared default instance, which is registered with ProtoMessage when the class loads.
 * Builders and parsing both start from that default instance. dynamicMethod answers the runtime's
 * requests for schema info, new messages, builders, the default instance and the parser, each
 * selected by ordinal.
 */
package zion.internal;

public final class KeyFormat extends ProtoMessage {
    private static final KeyFormat DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private int keySize_;
    private KeyParams params_;

    static {
        KeyFormat keyFormat = new KeyFormat();
        DEFAULT_INSTANCE = keyFormat;
        ProtoMessage.registerDefaultInstance(KeyFormat.class, keyFormat);
    }

    public static void setParams(KeyFormat keyFormat, KeyParams params) {
        // Throws NullPointerException for a null message before any field is written.
        keyFormat.getClass();
        keyFormat.params_ = params;
        // Bit 1 of bitField0_ records that params was set.
        keyFormat.bitField0_ |= 1;
    }

    public static KeyFormatBuilder newBuilder() {
        return (KeyFormatBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormat parseFrom(ProtoBytes bytes, ProtoExtensions extensions) throws ProtoParseException {
        return (KeyFormat) ProtoMessage.parseMessage(DEFAULT_INSTANCE, bytes, extensions);
    }

    public static void setKeySize(KeyFormat keyFormat, int keySize) {
        keyFormat.keySize_ = keySize;
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    public final KeyParams getParams() {
        KeyParams params = this.params_;
        // An unset params reads as the KeyParams default instance, so callers get that instance
        // instead of null.
        if (params == null) {
            params = KeyParams.getDefaultInstance();
        }
        return params;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (BundleKeys.toOrdinal(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // Field names are given in the order the schema expects: the presence bits first,
                // then key size, then params.
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "keySize_", "params_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new KeyFormatBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read once without a lock and read
                // again under the class lock, so only one ParserImpl is ever stored.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (KeyFormat.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new ParserImpl();
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }
}
