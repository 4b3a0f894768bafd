package app.agconnect.impl;

/**
 * Decrypts secured config values. A secured value is written "ENC(hex ciphertext)"; its AES key
 * is derived from the four hex key parts the config holds under /code/code1 ... /code/code4.
 */
public class SecuredValueSource implements ValueSource {

    public static final String PREFIX = "ENC(";

    public final ConfigSource config;

    public ValueSource decrypter;

    public SecuredValueSource(ConfigSource config) {
        this.config = config;
    }

    public static boolean isSecured(String value) {
        return value != null && value.startsWith(PREFIX) && value.endsWith(")");
    }

    @Override
    public String getString(String value, String defaultValue) {
        if (!isSecured(value)) {
            return value;
        }
        try {
            if (decrypter == null) {
                decrypter = new EncryptedConfigSource(config.getString("/code/code1", null),
                        config.getString("/code/code2", null),
                        config.getString("/code/code3", null),
                        config.getString("/code/code4", null));
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return decrypter.getString(value.substring(PREFIX.length(), value.length() - 1), defaultValue);
    }
}
