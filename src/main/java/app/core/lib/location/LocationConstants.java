package app.core.lib.location;

/**
 * Map positions the water screens open: the city centre of the Gaochun build and of the default
 * (Yixing) build.
 */
public class LocationConstants {
    public static final double gaochunLatitude = 31.3272;
    public static final double gaochunLongitude = 118.8924;
    public static final double defaultLatitude = 31.3403;
    public static final double defaultLongitude = 119.8232;
}
