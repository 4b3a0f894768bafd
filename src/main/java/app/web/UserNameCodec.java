package app.web;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the login name the legacy login sends.
 */
public class UserNameCodec {

    /**
     * The name as Base64 of its UTF-8 bytes.
     */
    public static String encodeLoginName(String loginName) {
        return Base64.encodeToString(loginName.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
