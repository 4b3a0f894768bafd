/*
 * ValueSource that decrypts hex-encoded ciphertext with an AES key that CommonUtils derives from
 * four hex-encoded components.
 */
package app.agconnect.impl;

import app.util.common.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;

public class EncryptedConfigSource implements ValueSource {

    public SecretKey secretKey;

    public EncryptedConfigSource(String firstComponent,
        String secondComponent,
        String thirdComponent,
        String fourthComponent)
        throws InvalidKeySpecException, NoSuchAlgorithmException, IllegalArgumentException {

        // If any component is null, no key is built and getString returns its input unchanged.
        // Malformed hex in a component throws IllegalArgumentException from the constructor.
        if (firstComponent != null && secondComponent != null && thirdComponent != null && fourthComponent != null) {
            secretKey = CommonUtils.deriveAesKey(
                HexUtils.hexToBytes(firstComponent),
                HexUtils.hexToBytes(secondComponent),
                HexUtils.hexToBytes(thirdComponent),
                HexUtils.hexToBytes(fourthComponent),
                5000);
        }
    }

    @Override
    public String getString(String path, String defaultValue) {
        if (secretKey == null) {
            return path;
        }

        try {
            return new String(
                CommonUtils.aesDecrypt(secretKey, HexUtils.hexToBytes(path)),
                "UTF-8");
        } catch (UnsupportedEncodingException | GeneralSecurityException | IllegalArgumentException ex) {
            return defaultValue;
        }
    }
}
