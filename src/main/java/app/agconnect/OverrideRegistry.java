package app.agconnect;

import java.util.HashMap;
import java.util.Map;

public final class OverrideRegistry {

    /**
     * Keyed by path with one leading slash, as AgcConfigInstance looks it up. No locking.
     */
    public static final Map<String, Resolver> resolvers = new HashMap<>();

    public interface Resolver {

        /**
         * Resolve the {@code config}.
         *
         * @param config Config instance.
         * @return Resolved result.
         */
        String resolve(AgcConfig config);
    }

}
