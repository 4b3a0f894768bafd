package app.sdk.core.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs request text with an RSA private key (PKCS#8, Base64) using SHA256withRSA; the signature
 * comes back in Base64. A key that cannot be read gives an empty signature.
 */
public class RsaSigner {

    public static String sign(String data, String privateKeyBase64) {
        try {
            byte[] keyBytes = Base64.decode(privateKeyBase64, Base64.DEFAULT);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
