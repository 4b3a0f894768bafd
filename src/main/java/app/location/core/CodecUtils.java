package app.location.core;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.zip.GZIPOutputStream;

import app.util.common.CommonUtils;

/**
 * Byte and text helpers of the location code.
 */
public class CodecUtils {
    /** The server's RSA public key (Base64 X.509) the device information is encrypted with; the host sets it. */
    public static String publicKey = "";

    public static String bytesToHexString(byte[] data) {
        return CommonUtils.bytesToHex(data);
    }

    public static String bytesToString(byte[] data) {
        return bytesToHexString(data);
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A literal kept as one padding letter followed by its Base64 form (its '=' padding may be short). */
    public static String decodeLiteral(String literal) {
        return new String(Base64.decode(literal.substring(1).replace("=", ""), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** The method of the type whose name is given as a kept literal, or null. */
    public static Method findMethod(Class<?> type, String literal, Class<?>... parameterTypes) {
        try {
            return type.getMethod(decodeLiteral(literal), parameterTypes);
        } catch (Throwable e) {
            return null;
        }
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(output);
        gzip.write(data);
        gzip.close();
        return output.toByteArray();
    }

    public static PublicKey getPublicKey() throws Exception {
        return CommonUtils.loadPublicKey(publicKey);
    }

    /** A length byte, then the data (at most 255 bytes of it). */
    public static void writeField(ByteArrayOutputStream stream, byte length, byte[] data) {
        stream.write(length);
        stream.write(data, 0, Math.min(data.length, length & 0xff));
    }
}
