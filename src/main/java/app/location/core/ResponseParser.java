/*
 * Sends a block as the body of one POST to uploadUrl and returns the whole answer body wrapped in
 * a Response; SignedPayload supplies both the bytes and the key for the "sign" header. parse is
 * static and keeps no state, so callers only need uploadUrl set before calling it.
 */
package app.location.core;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.common.CommonUtils;

/**
 * Sends a signed block to the upload address and hands back the answer's body.
 */
public class ResponseParser {
    public static ResponseParser instance;
    /** Where blocks are sent; the host sets it (unset: nothing is sent). */
    public static String uploadUrl;

    public static synchronized ResponseParser getInstance() {
        if (instance == null) {
            instance = new ResponseParser();
        }
        return instance;
    }

    public static Response parse(SignedPayload payload) throws IOException {
        // An unset or empty address fails here, before any connection is opened.
        if (TextUtils.isEmpty(uploadUrl)) {
            throw new IOException("no upload address");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The header is the MD5 of signKey followed by the hex text of the very bytes written
            // as the body, so both must come from the same payload.
            connection.setRequestProperty("sign", CommonUtils.md5Encode(payload.signKey + CommonUtils.bytesToHex(payload.data)));
            OutputStream output = connection.getOutputStream();
            output.write(payload.data);
            output.close();
            // The answer is read only after the body stream is closed; HttpURLConnection throws an
            // IOException here for error statuses, so those never yield a Response.
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            input.close();
            return new Response(body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    public static class Response {
        public final byte[] data;

        public Response(byte[] data) {
            this.data = data;
        }
    }
}
