package unnamed;

/** The string-resource holder under the name SettingsRowContent calls. */
public final class ComposeResources extends ParcelWriter {
    private ComposeResources() {
    }
}
