package app.secure.common.crypto;

import java.security.SecureRandom;

/**
 * Random bytes from the platform's secure generator.
 */
public class RandomUtil {

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
