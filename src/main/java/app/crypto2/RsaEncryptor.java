/*
 * Encrypts a byte array with an RSA public key given as Base64 text. The key string is decoded
 * through a Base64 stream into DER bytes and parsed as an X.509 public key. The plaintext is then
 * encrypted in slices with PKCS#1 v1.5 padding, and the cipher blocks are joined in order.
 */
package app.crypto2;

import android.util.Base64;
import android.util.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static byte[] encryptWithPublicKey(byte[] plaintext, String key) throws Exception {
        byte[] keyBytes = key.getBytes();
        ByteArrayInputStream bis = new ByteArrayInputStream(keyBytes);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            // The key is decoded in reads of up to 1024 bytes. Any IOException is rethrown as an
            // unchecked exception.
            InputStream is = new Base64InputStream(bis, Base64.DEFAULT);
            byte[] chunk = new byte[1024];
            int len;
            while ((len = is.read(chunk)) != -1) {
                bos.write(chunk, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try {
                bis.close();
            } catch (Throwable th) {
            }
            try {
                bos.close();
            } catch (Throwable th2) {
            }
        }

        byte[] derKeyBytes = bos.toByteArray();
        X509EncodedKeySpec spec = new X509EncodedKeySpec(derKeyBytes);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, publicKey);

        // PKCS#1 v1.5 padding takes 11 bytes of each block, so 117 is the most input one block
        // holds for a 1024-bit modulus (128 minus 11).
        int nBlockSize = 117;
        int nInputLen = plaintext.length;
        int nOffSet = 0;
        int nBlock = 0;
        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        // Each doFinal call encrypts one slice. For example, 300 bytes gives slices of 117, 117
        // and 66. An empty plaintext runs no pass and returns an empty array.
        while (nInputLen - nBlock * nBlockSize > 0) {
            byte[] block;
            if (nInputLen - nBlock * nBlockSize > nBlockSize) {
                block = cipher.doFinal(plaintext, nOffSet, nBlockSize);
            } else {
                block = cipher.doFinal(plaintext, nOffSet, nInputLen - nBlock * nBlockSize);
            }
            bos2.write(block, 0, block.length);
            nBlock++;
            nOffSet = nBlock * nBlockSize;
        }

        byte[] ciphertext = bos2.toByteArray();
        bos2.close();
        return ciphertext;
    }

}
