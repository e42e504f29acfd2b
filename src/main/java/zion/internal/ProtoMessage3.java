package zion.internal;

public final class ProtoMessage3 extends GeneratedMessageLite {
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile MessageParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
    private int version_ = 0;
    private ByteString keyValue_ = ByteString.d;

    static {
        GeneratedMessageLite.w(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.i();
    }

    public static ProtoMessage3 parseFrom(ByteString byteString, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
        return (ProtoMessage3) GeneratedMessageLite.t(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.m();
    }

    public static void setKeyValue(ProtoMessage3 protoMessage3, KeyValue keyValue) {
        protoMessage3.getClass();
        protoMessage3.keyValue_ = keyValue;
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    // Answers the generic message operations selected by index.
    @Override // zion.internal.GeneratedMessageLite
    public final Object j(int i) {
        int method = BundleKeys.toOrdinal(i);
        if (method != 0) {
            if (method != 2) {
                if (method == 3) {
                    return new ProtoMessage3();
                }
                if (method != 4) {
                    if (method != 5) {
                        if (method != 6) {
                            throw null;
                        }
                        MessageParser messageParser = PARSER;
                        if (messageParser == null) {
                            synchronized (ProtoMessage3.class) {
                                messageParser = PARSER;
                                if (messageParser == null) {
                                    ParserImpl parserImpl = new ParserImpl();
                                    PARSER = parserImpl;
                                    messageParser = parserImpl;
                                }
                            }
                        }
                        return messageParser;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
        }
        return (byte) 1;
    }
}
