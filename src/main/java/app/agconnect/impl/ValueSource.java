package app.agconnect.impl;

/**
 * Maps a stored string to its usable value; EncryptedConfigSource decrypts it.
 */
public interface ValueSource {

    /**
     * Returns the target string value.
     *
     * @param path Path
     * @param defaultValue Default value.
     * @return Target string
     */
    String getString(String path, String defaultValue);

}
