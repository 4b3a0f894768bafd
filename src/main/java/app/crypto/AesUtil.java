/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the result as Base642 text.
 * Also builds random strings of letters and digits.
 */
package app.crypto;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    //必须是16字节
    public static byte[] iv = new byte[16];

    /**
     * The static iv is the IV for every call. AES CBC needs exactly 16 bytes there, and any change
     * to that array affects all later calls. The UTF-8 bytes of sKey are the key, so they must be
     * 16, 24 or 32 bytes long or cipher.init throws. Padding rounds the data up to a multiple of
     * 16 and adds a full block when it is already a multiple, so 5 bytes become 16 and then 24
     * Base64 chars.
     */
    public static String encrypt(String cleartext, String sKey) throws Exception {
        byte[] data = cleartext.getBytes("UTF-8");

        IvParameterSpec ivspec = new IvParameterSpec(iv);

        SecretKeySpec keyspec = new SecretKeySpec(sKey.getBytes("UTF-8"), "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

        byte[] encrypted = cipher.doFinal(data);
        return Base642.encode(encrypted);
    }

    /**
     * Each position is a digit or a letter with equal odds. A letter picks upper or lower case at
     * random, then adds 0-25 to 65 ('A') or 97 ('a'), so 97 + 3 gives 'd'. A len of zero or less
     * returns an empty string.
     */
    public static String randomString(int len) {
        String randomString = "";
        Random random = new SecureRandom();
        for (int i = 0; i < len; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字
            if( "char".equalsIgnoreCase(charOrNum) ) {
                // 字母
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
                randomString += (char) (choice + random.nextInt(26));
            } else if( "num".equalsIgnoreCase(charOrNum) ) {
                // 数字
                randomString += String.valueOf(random.nextInt(10));
            }
        }
        return randomString;
    }
}
