package unnamed;

/** The string-resource holder under the name SettingsScreenLambda calls. */
public final class MaterialComposables extends ParcelWriter {
    private MaterialComposables() {
    }
}
