/*
 * Holds one default ConfigMessage, made and registered with LiteMessage when the class loads, and
 * answers LiteMessage's numbered dispatch requests from it.
 */
package unnamed;

public final class ConfigMessage extends LiteMessage {

    private static final ConfigMessage DEFAULT_INSTANCE;

    private int flags_;
    private EntryList entries_;
    private OptionsValue options_;

    public static ConfigMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int method) {
        // Code 1 gives the byte 1, 3 a MessageInfo around the default instance and a three-entry
        // array, 4 a new instance, 5 a builder seeded from the default, and 6 the default itself;
        // any other code throws.
        switch (method) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objects = {
                    "",
                    "",
                    "",
                };
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new ConfigMessage();
            case 5:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        // The field is set before registration, so the registered object and the one that
        // defaultInstance() returns are the same instance.
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }
}
