/*
 * Message type with four fields: flags, status, timestamp and a byte string. Its single default
 * instance is registered when the class loads. handleMethod answers the message runtime by index:
 * initialization state, schema info, a new instance, a builder, the default instance, or the
 * parser. The parser is created lazily and shared.
 */
package unnamed;

public final class SessionProto extends LiteMessage {
    private static volatile MessageParser PARSER;
    private static final SessionProto DEFAULT_INSTANCE = new SessionProto();
    // message fields, read and written reflectively by the message runtime
    private int flags;
    private int status;
    private long timestamp;
    private Bytes data = Bytes.EMPTY;

    static {
        // Registering at class load lets the runtime find the default instance before any message
        // is built.
        LiteMessage.registerDefaultInstance(SessionProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int method, LiteMessage instance) {
        // Index 0 returns 1, index 2 the schema info, 3 a new instance, 4 a builder, 5 the default
        // instance and 6 the parser.
        int index = MethodIds.indexOf(method);
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            if (index != 6) {
                                throw null;
                            }
                            MessageParser parser = SessionProto.PARSER;
                            // Double-checked creation: PARSER is volatile and is written only
                            // under the class lock, so at most one parser is stored.
                            if (parser == null) {
                                MessageParser created;
                                synchronized (SessionProto.class) {
                                    created = SessionProto.PARSER;
                                    if (created == null) {
                                        created = new DefaultParser(SessionProto.DEFAULT_INSTANCE);
                                        SessionProto.PARSER = created;
                                    }
                                }
                                return created;
                            }
                            return parser;
                        }
                        return SessionProto.DEFAULT_INSTANCE;
                    }
                    // Builders start from the shared default instance.
                    return new SessionProtoBuilder(SessionProto.DEFAULT_INSTANCE);
                }
                return new SessionProto();
            }
            Object[] objects = {"", "", ValueVerifier.CHECKER, "", ""};
            SessionProto defaultInstance = SessionProto.DEFAULT_INSTANCE;
            return new RawInfo(defaultInstance,
                    "",
                    objects);
        }
        return (byte) 1;
    }
}
