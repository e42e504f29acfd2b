/*
 * A protobuf-lite message with an int version field (number 1) and a byte-string key value field
 * (number 3). A default instance is created and registered at class load, and builders, parsing
 * and the parser all start from it. The runtime reaches the rest of the message's behaviour
 * through dynamicMethod, which returns field metadata, new instances, builders, the default
 * instance or the shared parser.
 */
package zion.internal;

public final class VersionedKeyValue2 extends GeneratedMessageLite {
    private static final VersionedKeyValue2 DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    /**
     * The parser is created lazily on first request and published through this volatile field.
     */
    private static volatile MessageParser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ByteString keyValue_ = ByteString.EMPTY;
    private int version_;

    static {
        VersionedKeyValue2 instance = new VersionedKeyValue2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(VersionedKeyValue2.class, instance);
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parses using DEFAULT_INSTANCE as the prototype; malformed data throws
     * InvalidProtocolBufferException.
     */
    public static VersionedKeyValue2 parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return (VersionedKeyValue2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static MessageParser getParser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void setKeyValue(VersionedKeyValue2 message, KeyValue value) {
        // A null message fails here with NullPointerException before any field is written.
        message.getClass();
        message.keyValue_ = value;
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    // Generated-message hook: answers the runtime's request selected by the method index.
    @Override
    public final Object dynamicMethod(int method) {
        switch (BundleKeys.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // These names must match the private fields exactly, because the runtime finds the
                // fields by name.
                Object[] fields = {"version_", "keyValue_"};
                VersionedKeyValue2 defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", fields);
            case 3:
                return new VersionedKeyValue2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The lock is taken only while no parser exists, and the second read inside it
                // ensures that just one parser is created and stored.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedKeyValue2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
