package app.imaging.pipeline.image;

/**
 * The size of a decoded image and how far it must be turned to stand upright.
 */
public class ImageInfo {
    public int width;
    public int height;
    public int rotationAngle;
}
