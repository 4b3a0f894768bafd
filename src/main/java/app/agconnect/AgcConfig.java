package app.agconnect;

import android.content.Context;

/**
 * Read-only config for one named instance. EmptyAgcConfig and AgcConfigInstance provide it.
 */
public interface AgcConfig {

    /**
     * Returns the region.
     *
     * @return Region
     */
    AgcRegion getRegion();

    /**
     * Returns the context.
     *
     * @return Context
     */
    Context getContext();

    /**
     * Returns the value by the {@code path}.
     *
     * @param path Path
     * @return Value
     */
    String getValue(String path);

    /**
     * Returns the instance name.
     *
     * @return Instance name
     */
    String getInstanceName();
}
