/*
 * Encrypts and decrypts strings through CryptoUtils with one secret key. The key is built once,
 * when the class loads, from the app_id string resource. The two methods differ on failure:
 * encrypt returns an empty string, while decrypt hands back its input unchanged.
 */
package app.util5;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;

import app.util.common.CommonUtils;
import app.web.CryptoUtils;

public class CipherUtils {
    public static String secretKey;

    static {
        // Reads the app_id resource through ZjsyApplication.instance2, so that field must already
        // be set before any method here is first called.
        String sTemp = "lc_" + ZjsyApplication.instance2.getResources().getString(R.string.app_id);
        // The prefixed id is hashed twice, the second md5Hex running over the hex text of the
        // first.
        secretKey = CommonUtils.md5Hex(CommonUtils.md5Hex(sTemp));
    }

    public static String encrypt(String content) {
        // Both a null result and an exception come out as "", so callers never get null from this
        // method.
        String strEncrypted = "";
        try {
            long startTime = System.currentTimeMillis();
            strEncrypted = CryptoUtils.encrypt(content, secretKey);
            if (null == strEncrypted) {
                strEncrypted = "";
            }
            long endTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            strEncrypted = "";
        }

        return strEncrypted;
    }

    public static String decrypt(String ciphertext) {
        // On an exception the original ciphertext is returned, so a failed decrypt cannot be told
        // apart from a string that was never encrypted.
        String strDecrypted = ciphertext;
        try {
            long startTime = System.currentTimeMillis();
            strDecrypted = CryptoUtils.decrypt(ciphertext, secretKey);
            long endTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            strDecrypted = ciphertext;
        }

        return strDecrypted;
    }


}
