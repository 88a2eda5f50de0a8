/*
 * Lite protobuf message with two string fields, tag_ and label_, both starting empty, plus an int
 * bit field. The static block creates the default instance and registers it for the class.
 * dynamicMethod then answers the runtime's numbered requests with the default, new messages, a
 * ProtoMessageWrapper, message info or a shared parser created on first use.
 */
package unnamed;

public final class ProtoMessageData extends GeneratedMessageLite {
    private static volatile ProtoParser PARSER;
    private static final ProtoMessageData DEFAULT_INSTANCE;
    private int bitField0;
    private String tag_ = "";
    private String label_ = "";

    static {
        ProtoMessageData instance = new ProtoMessageData();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageData.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        // Index mapping: 0 returns byte 1, 2 the message info, 3 a new message, 4 a wrapper around
        // the default, 5 the default itself and 6 the parser. Any other index, including 1,
        // reaches throw null, which raises a NullPointerException.
        int z = ProtoDispatch.methodIndex(i);
        if (z != 0) {
            if (z != 2) {
                if (z != 3) {
                    if (z != 4) {
                        if (z != 5) {
                            if (z != 6) {
                                throw null;
                            }
                            // Double-checked locking: PARSER is volatile and read again under the
                            // class lock, so concurrent first calls build only one parser.
                            ProtoParser protoParser = PARSER;
                            if (protoParser == null) {
                                synchronized (ProtoMessageData.class) {
                                    protoParser = PARSER;
                                    if (protoParser == null) {
                                        protoParser = new LazyProtoParser(DEFAULT_INSTANCE);
                                        PARSER = protoParser;
                                    }
                                }
                            }
                            return protoParser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoMessageWrapper(DEFAULT_INSTANCE);
                }
                return new ProtoMessageData();
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
