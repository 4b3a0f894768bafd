package app.agconnect.impl;

/**
 * Returns defaultValue when the path has no entry, as ResourceConfigSource does.
 */
public interface ConfigSource {

    /**
     * Returns the target string value.
     *
     * @param path Path.
     * @param defaultValue Default value.
     * @return Target string.
     */
    String getString(String path, String defaultValue);

}
