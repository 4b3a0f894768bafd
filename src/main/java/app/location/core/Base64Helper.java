/*
 * Turns Base64 text into bytes with Android's default decoding flags.
 */
package app.location.core;

import android.util.Base64;

/**
 * Reads Base64 text.
 */
public class Base64Helper {

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
