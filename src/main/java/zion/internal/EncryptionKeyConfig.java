/*
 * Protobuf-lite message with two int fields, key size as field 2 and version as field 3, built on
 * GeneratedMessageLite. One default instance is made and registered when the class loads.
 * Builders, parsing and the runtime's generic calls through dynamicMethod all start from that
 * instance.
 */
package zion.internal;

public final class EncryptionKeyConfig extends GeneratedMessageLite {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 3;
    private static final EncryptionKeyConfig DEFAULT_INSTANCE;
    private int keySize_;
    private int version_;
    /**
     * Created lazily in dynamicMethod. The field is volatile so the double-checked lock publishes
     * a fully built parser to other threads.
     */
    private static volatile MessageParser PARSER;

    static {
        EncryptionKeyConfig defaultInstance = new EncryptionKeyConfig();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(EncryptionKeyConfig.class, defaultInstance);
    }

    public static EncryptionKeyConfigBuilder newBuilder() {
        return (EncryptionKeyConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Uses parsePartialFrom, so no initialization check runs after the bytes are read.
     */
    public static EncryptionKeyConfig parseFrom(final ByteString byteString, final ExtensionRegistry registry) throws InvalidProtocolBufferException {
        return (EncryptionKeyConfig) GeneratedMessageLite.parsePartialFrom(DEFAULT_INSTANCE, byteString, registry);
    }

    /**
     * Static and writes the field directly, so the given instance is changed in place.
     */
    public static void setKeySize(EncryptionKeyConfig config, int keySize) {
        config.keySize_ = keySize;
    }

    public int getKeySize() {
        return this.keySize_;
    }

    public int getVersion() {
        return this.version_;
    }

    @Override
    public final Object dynamicMethod(final int id) {
        // Maps the runtime's method id through BundleKeys.resolve. Any resolved value without a
        // case falls through to throw null, which raises a NullPointerException.
        switch (BundleKeys.resolve(id)) {
            case 0:
                // The byte 1 reports the message as initialized.
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new EncryptionKeyConfig();
            case 4:
                return new EncryptionKeyConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (EncryptionKeyConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ParserImpl();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
        throw null;
    }
}
