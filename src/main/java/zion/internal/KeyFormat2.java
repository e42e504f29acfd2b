/*
 * Protobuf-style message with two int fields, keySize_ (field 1) and version_ (field 2). The class
 * registers its default instance when it loads, and dynamicMethod serves as a dispatcher that
 * hands out schema info, new instances, builders, the default instance and a shared parser.
 */
package zion.internal;

public final class KeyFormat2 extends ProtoMessage {
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    private static final KeyFormat2 DEFAULT_INSTANCE = new KeyFormat2();
    private static volatile MessageParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 2;
    private int keySize_;
    private int version_;

    static {
        ProtoMessage.registerDefaultInstance(KeyFormat2.class, DEFAULT_INSTANCE);
    }

    public static KeyFormat2Builder newBuilder() {
        return (KeyFormat2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormat2 parseFrom(ByteSequence byteSequence, ExtensionLookup extensionLookup) throws InvalidMessageException {
        return (KeyFormat2) ProtoMessage.parseFrom(DEFAULT_INSTANCE, byteSequence, extensionLookup);
    }

    /**
     * Writes the field straight into the given instance; nothing is copied, so every holder of
     * that instance sees the new size.
     */
    public static void setKeySize(KeyFormat2 keyFormat, int keySize) {
        keyFormat.keySize_ = keySize;
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    public final int getVersion() {
        return this.version_;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Index 0 gives byte 1, 2 the field list keySize_, version_, 3 a new empty message, 4 a
        // builder over the default instance, 5 the default instance and 6 the parser; any other
        // index, 1 included, reaches throw null and raises a NullPointerException.
        int methodIndex = BundleKeys.indexOf(i);
        if (methodIndex == 0) {
            return (byte) 1;
        }
        if (methodIndex == 2) {
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
        }
        if (methodIndex == 3) {
            return new KeyFormat2();
        }
        if (methodIndex == 4) {
            return new KeyFormat2Builder(DEFAULT_INSTANCE);
        }
        if (methodIndex == 5) {
            return DEFAULT_INSTANCE;
        }
        if (methodIndex != 6) {
            throw null;
        }
        // Double-checked locking: the volatile PARSER is read without the lock and checked again
        // inside it, so only one ParserImpl is stored and later calls skip synchronization.
        MessageParser messageParser = PARSER;
        if (messageParser == null) {
            synchronized (KeyFormat2.class) {
                messageParser = PARSER;
                if (messageParser == null) {
                    messageParser = new ParserImpl();
                    PARSER = messageParser;
                }
            }
        }
        return messageParser;
    }
}
