package app.imaging.pipeline.core;

/**
 * The image pipeline made from a PipelineConfig; sharedInstance is the one in use.
 */
public class PipelineFactory {

    public static PipelineFactory sharedInstance;

    public final PipelineConfig config;

    public PipelineFactory(PipelineConfig config) {
        this.config = config;
    }
}
