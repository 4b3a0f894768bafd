/*
 * Reads config values from the Android string resources of the given package. Each resource is
 * named "agc_" plus the upper-case hex SHA-256 digest of the UTF-8 path.
 */
package app.agconnect.impl;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResourceConfigSource implements ConfigSource {

    public final Context context;

    public final String packageName;

    public ResourceConfigSource(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public String getString(String path, String defaultValue) {
        String resourceKey = "";
        try {
            byte[] bytes = path.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] signature = digest.digest(bytes);
            resourceKey = "agc_" + HexUtils.bytesToHex(signature);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            // ignore
        }
        // An empty key means hashing failed, so the lookup is skipped.
        if (TextUtils.isEmpty(resourceKey)) {
            return defaultValue;
        }

        // Resources are resolved in packageName, which may differ from the context's own package.
        int identifier = context.getResources().getIdentifier(resourceKey,
            "string",
            packageName);
        // getIdentifier returns 0 when no string resource has that name; this case and a later
        // NotFoundException both return defaultValue.
        if (identifier == 0) {
            return defaultValue;
        }

        try {
            return context.getResources().getString(identifier);
        } catch (Resources.NotFoundException e) {
            return defaultValue;
        }
    }
}
