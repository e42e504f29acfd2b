/*
 * Defines a message with an int version as field 1 and a ByteString key value as field 2 on top of
 * GeneratedMessageLite, and registers one default instance at class load. Instances come from
 * newBuilder, parseFrom or dynamicMethod, which maps a method code through BundleKeys.methodIndex
 * to a marker byte, field info, a new instance, a builder, the default instance or a shared
 * parser.
 */
package zion.internal;

public final class VersionedKeyValue extends GeneratedMessageLite {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    private static volatile MessageParser PARSER;

    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    private static final VersionedKeyValue DEFAULT_INSTANCE = new VersionedKeyValue();
    private ByteString keyValue_ = ByteString.EMPTY;


    public VersionedKeyValue() {

    }

    static {
        GeneratedMessageLite.registerDefaultInstance(VersionedKeyValue.class, DEFAULT_INSTANCE);
    }

    public static VersionedKeyValueBuilder newBuilder() {
        return (VersionedKeyValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static VersionedKeyValue parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (VersionedKeyValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void setKeyValue(VersionedKeyValue versionedKeyValue, LiteralByteString keyValue) {
        // getClass() throws a NullPointerException if the message is null, while keyValue itself
        // is stored without a check.
        versionedKeyValue.getClass();
        versionedKeyValue.keyValue_ = keyValue;
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }



    @Override
    public final Object dynamicMethod(int method) {
        int g = BundleKeys.methodIndex(method);
        if (g == 0) {
            return (byte) 1;
        }
        if (g == 2) {
            // Field names are listed in field-number order, version_ then keyValue_.
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
        }
        if (g == 3) {
            return new VersionedKeyValue();
        }
        if (g == 4) {
            return new VersionedKeyValueBuilder(DEFAULT_INSTANCE);
        }
        if (g == 5) {
            return DEFAULT_INSTANCE;
        }
        if (g == 6) {
            // Double-checked locking on the volatile PARSER creates at most one ParserImpl across
            // threads.
            MessageParser parser = PARSER;
            if (parser == null) {
                synchronized (VersionedKeyValue.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new ParserImpl();
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
        // throw null raises a NullPointerException for any index not handled above.
        throw null;
    }
}
