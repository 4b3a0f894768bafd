package app.imaging.pipeline.core;

import android.content.Context;

/**
 * Settings of the image pipeline behind SimpleDraweeView: the application context it loads with.
 */
public class PipelineConfig {

    public final Context context;

    public PipelineConfig(Builder builder) {
        this.context = builder.context;
    }

    public static class Builder {

        public final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
