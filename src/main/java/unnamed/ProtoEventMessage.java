/*
 * Lite protocol message holding an int value, a duration and a timestamp in milliseconds. One
 * default instance, made and registered with GeneratedMessageLite at class load, seeds newBuilder
 * and the dispatch switch, which hands out new messages, builders, the default instance and a
 * lazily created parser.
 */
package unnamed;

public final class ProtoEventMessage extends GeneratedMessageLite {
    private static final ProtoEventMessage DEFAULT_INSTANCE;
    private static volatile ProtoParser PARSER;
    private int intValue_;
    private long durationMillis_;
    private long timestampMillis_;

    static {
        ProtoEventMessage protoEventMessage = new ProtoEventMessage();
        DEFAULT_INSTANCE = protoEventMessage;
        GeneratedMessageLite.registerDefaultInstance(ProtoEventMessage.class, protoEventMessage);
    }

    public static EventMessageBuilder newBuilder() {
        return (EventMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // unnamed.GeneratedMessageLite
    public final Object dispatch(int type, GeneratedMessageLite context) {
        // Any dispatch kind without a case, including 1, reaches throw null and so throws
        // NullPointerException.
        switch (ProtoDispatch.dispatchOf(type)) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoEventMessage();
            case 4:
                return new EventMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ProtoParser protoParser = PARSER;
                // Double-checked on the class lock; PARSER is volatile, so a parser stored by one
                // thread is seen complete by others, and only one is ever stored.
                if (protoParser == null) {
                    synchronized (ProtoEventMessage.class) {
                        protoParser = PARSER;
                        if (protoParser == null) {
                            protoParser = new LazyProtoParser(DEFAULT_INSTANCE);
                            PARSER = protoParser;
                        }
                    }
                }
                return protoParser;
            default:
                throw null;
        }
    }

    public final void setDurationMillis(long value) {
        this.durationMillis_ = value;
    }

    public final void setIntValue(int value) {
        this.intValue_ = value;
    }

    public final void setTimestampMillis(long value) {
        this.timestampMillis_ = value;
    }
}
