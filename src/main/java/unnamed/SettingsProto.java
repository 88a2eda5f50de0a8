/*
 * Message class whose static block builds and registers a single shared default instance. dispatch
 * answers numbered requests with a flag byte, schema info, a fresh instance, a builder or that
 * default.
 */
package unnamed;

public final class SettingsProto extends LiteMessage {
    private static final SettingsProto DEFAULT_INSTANCE;
    private int flags;
    private GeneralSettings generalSettings;
    private SoundSettings soundSettings;
    private TimerSettings timerSettings;
    private int version;

    static {
        SettingsProto generatedMessageLite = new SettingsProto();
        DEFAULT_INSTANCE = generatedMessageLite;
        LiteMessage.registerDefaultInstance(SettingsProto.class, generatedMessageLite);
    }

    // The operation index is one-based; unsupported operations throw.
    @Override
    public final Object dispatch(int i) {
        // For example dispatch(3) reaches case 2 and returns schema info; dispatch(2), and any
        // index below 1 or above 6, reaches default, where throw null raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ValueVerifier.INSTANCE});
            case 3:
                return new SettingsProto();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
