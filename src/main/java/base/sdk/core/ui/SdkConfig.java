package base.sdk.core.ui;

/**
 * Settings of the pay SDK, made with its Builder: whether the SDK's crash logging is on.
 */
public class SdkConfig {

    public final boolean enabled;

    public SdkConfig(Builder builder, Object extra) {
        this.enabled = builder.enabled;
    }

    public static class Builder {
        public boolean enabled;
    }
}
