/*
 * Builds three ad units once, when the class initializes. Each unit takes a numeric ID string, the
 * shared ads config and an empty string.
 */
package unnamed;

public final class AdUnitIds {

    public final static AdUnit firstAdUnit;
    public final static AdUnit secondAdUnit;
    public final static AdUnit thirdAdUnit;

    static {
        AdConfig config = (AdConfig) AdsInitializer.SHARED.config;
        firstAdUnit = new AdUnit("45761323", config, "");
        secondAdUnit = new AdUnit("45762029", config, "");
        thirdAdUnit = new AdUnit("45762030", config, "");
    }
}
