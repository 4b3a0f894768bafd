package app.location.core;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Encrypts one block (up to 117 bytes) with an RSA public key.
 */
public class RsaEncryptor {

    public static byte[] encrypt(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
