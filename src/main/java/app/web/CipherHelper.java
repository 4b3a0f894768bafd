package app.web;

import com.ixlavik.intelligenceportal.IpApplication;

import app.config2.AppConstants;

/**
 * Builds the cipher text a tourist login sends in place of a password.
 */
public class CipherHelper {

    public static CipherHelper instance;

    /**
     * The device id and the current time, encrypted under the app key.
     */
    public String createCiphertext() {
        String plain = IpApplication.getInstance().getAndroidId() + "|" + System.currentTimeMillis();
        return CryptoUtils.encrypt(plain, AppConstants.encryptKey);
    }
}
