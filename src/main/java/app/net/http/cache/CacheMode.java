package app.net.http.cache;

/**
 * Whether a request may be answered from a cache.
 */
public enum CacheMode {
    NO_CACHE
}
