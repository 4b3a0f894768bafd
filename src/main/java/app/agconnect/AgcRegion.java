package app.agconnect;

/**
 * Where the app's AppGallery Connect data lives; DEFAULT until the config names a region.
 */
public enum AgcRegion {
    DEFAULT, CN, DE, RU, SG
}
