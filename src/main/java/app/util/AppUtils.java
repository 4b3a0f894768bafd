/*
 * Gathers the static helpers the pay-code screens share. sendGetRequest builds every pay-server
 * call, adding the DiskCache token and device headers and handing the parsed envelope to a
 * listener. loadOfflineBag uses it to fetch the offline package and store it under OFFLINEBAG_INFO
 * and CLIENT_SESSION_ID. readSeedCodeEntity decrypts that package, canCreateOfflineCode checks it
 * against the day's count in OFFLINECODE_CREATE_DATE_NUM, and clearOfflineCache removes all three
 * entries. The remaining methods build the hex and signature pieces of an offline code, draw the
 * QR picture, set the status bar and brightness, and read the save-time header of DiskCache
 * entries.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.selrotra.bspaymentplaformsdk.activity.BsOfflineQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.entity.BsOfflineBagEntity;
import com.selrotra.bspaymentplaformsdk.entity.BsSeedCodeEntity;
import com.selrotra.bspaymentplaformsdk.utils.BsGsonUitl;

import base.sdk.core.ui.SdkConfig;

import app.config.ApiEndpoints;
import app.net.http.callback.BaseCallback;
import app.sdk.core.net.http.request.HttpRequest;
import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.net.socket.SimpleResultCallback;
import app.net.socket.StatusResultCallback;
import app.sdk.core.util.LocationUtils;
import app.util.common.CommonUtils;
import app.util3.DateFormats;
import app.util3.DiskCache;

import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.HttpUrl;

/**
 * Helpers of the pay-code pages: requests to the pay server, the offline pay-code package kept in
 * DiskCache, the pieces of an offline code, the QR picture, the status bar and brightness.
 */
public class AppUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static AppUtils instance;

    /**
     * Filled on the first getApp call and reused afterwards.
     */
    public static Application app;

    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /** The app's own link scheme (yixingapp://...), as the manifest registers it. */
    public String getScheme() {
        return "yixingapp";
    }

    /** The running Application, as the platform knows it. */
    public static Application getApp() {
        if (app == null) {
            try {
                // Asks the platform's ActivityThread for the current Application through
                // reflection, so no Context has to be passed in; if that lookup fails, the call
                // throws IllegalStateException instead of returning null.
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return app;
    }

    public static boolean isNetworkConnected(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so callers such as the x-bs-SysId header always get
        // text.
        return id == null ? "" : id;
    }

    /** The Wi-Fi hardware address; newer systems hide it and give 02:00:00:00:00:00. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 that reports a hardware address is used, and the
                // first such interface returns.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    // Each byte gives two upper-case hex digits and a colon, so bytes 0x0A and
                    // 0x1B give "0A:1B:"; the trailing colon is cut off below.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also the result when no wlan0 address is found or listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

    /**
     * GET url with params and the pay-server headers (token from DiskCache "BS_TOKEN", device);
     * the answer envelope {code, data, businessMsg} is read into target and handed to listener
     * on the main thread. statusResult picks StatusResultCallback instead of SimpleResultCallback.
     */
    public static void sendGetRequest(Context context, String url, Map<String, ?> params, Class<?> target,
                                      boolean statusResult, ResultListener listener) {
        // Without a connection the listener gets error code -1 at once, and no request is built.
        if (!isNetworkConnected(context)) {
            listener.onError("-1", "网络不可用！");
            return;
        }
        final BaseCallback<ApiResult> callback = statusResult
                ? new StatusResultCallback(new ApiResult(target), listener)
                : new SimpleResultCallback(new ApiResult(target), listener);
        // HttpUrl.get throws IllegalArgumentException on a malformed url, and nothing here catches
        // it.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // A null value is sent as an empty parameter instead of the text "null"; other
                // values go through String.valueOf and are URL-encoded by the builder.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        String token = DiskCache.getInstance(context).readValue("BS_TOKEN");
        if (TextUtils.isEmpty(token)) {
            // Without a stored token the literal no_token is sent, so the token headers are never
            // empty.
            token = "no_token";
        }
        // All whitespace is removed from the model, so "Model X 2" becomes "ModelX2".
        String macModel = Build.MODEL == null ? "" : Build.MODEL.trim().replaceAll("\\s*", "");
        HttpRequest request = new HttpRequest(urlBuilder.build().toString());
        // The same token goes out three ways: as a cookie and in two headers.
        request.addHeader("Cookie", "token=" + token);
        request.addHeader("sdkToken", token);
        request.addHeader("bs-token", token);
        request.addHeader("x-bs-SysVersion", Build.VERSION.RELEASE);
        request.addHeader("x-bs-Macid", getMacAddress());
        request.addHeader("x-bs-SysId", getAndroidId());
        request.addHeader("x-bs-MacModel", macModel);
        request.addHeader("x-bs-sdk-version", "2.0");
        // Location headers go only on the pay-code generation call, and only when both coordinates
        // are known; location[0] is sent as latitude and location[1] as longitude.
        if (url.equals(ApiEndpoints.generatePayCodeUrl)) {
            String[] location = LocationUtils.getLocation(context);
            if (location != null && location[0] != null && location[1] != null) {
                request.addHeader("x-bs-lng", location[1]);
                request.addHeader("x-bs-lat", location[0]);
            }
        }
        request.execute(callback);
    }

    /** Logs crashes of the pay pages before the app's own handler. */
    public static void installCrashHandler(Context context, SdkConfig config) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // An installed PayCrashHandler is left in place, so repeated calls do not wrap the handler
        // chain twice.
        if (previous instanceof PayCrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new PayCrashHandler(previous));
    }

    public static class PayCrashHandler implements Thread.UncaughtExceptionHandler {

        public final Thread.UncaughtExceptionHandler previous;

        public PayCrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            Log.e("BsSDK", "uncaught in " + thread.getName(), error);
            if (previous != null) {
                // The crash is logged first and then passed to whichever handler was set before;
                // with no earlier handler, it is only logged.
                previous.uncaughtException(thread, error);
            }
        }
    }

    // ---- offline pay-code package ----

    public static boolean hasOfflineBag(Context context) {
        // Only checks that the entry is non-empty; whether it can be decrypted is left to
        // readSeedCodeEntity.
        return !TextUtils.isEmpty(DiskCache.getInstance(context).readValue("OFFLINEBAG_INFO"));
    }

    public static void startOfflineActivity(Context context, String clientSessionId, String qrcodeToken) {
        Intent intent = new Intent(context, BsOfflineQrCodeActivity.class);
        intent.putExtra("clientSessionId", clientSessionId);
        intent.putExtra("qrcodeToken", qrcodeToken);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Fetches the member's offline package (qrCodeGenerateUrl, "seed|desKey|userId|indate|mode")
     * and keeps it with the client session it belongs to, as the offline screen reads them.
     */
    public static void loadOfflineBag(final Context context, final String clientSessionId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientSessionId", clientSessionId);
        sendGetRequest(context, ApiEndpoints.qrCodeGenerateUrl, params, BsOfflineBagEntity.class, false, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                String bag = result.body instanceof BsOfflineBagEntity ? ((BsOfflineBagEntity) result.body).getQrcodePackage() : null;
                // The bar is escaped because split takes a regular expression; a missing body, or
                // a body of another type, gives no pieces.
                String[] parts = bag == null ? new String[0] : bag.split("\\|");
                // Fewer than five pieces store nothing and leave any earlier package in place;
                // errors from the request likewise change nothing.
                if (parts.length >= 5) {
                    BsOfflineBagEntity.BsOfflineBagInfoEntity info = new BsOfflineBagEntity.BsOfflineBagInfoEntity();
                    info.setEncryptSeedCode(parts[0]);
                    info.setDesKey(parts[1]);
                    info.setUserId(parts[2]);
                    info.setIndate(parts[3]);
                    info.setMode(parts[4]);
                    DiskCache.getInstance(context).writeValue("OFFLINEBAG_INFO", BsGsonUitl.toJson(info));
                    // The session id is stored with the package it was fetched for, so both are
                    // replaced together.
                    DiskCache.getInstance(context).writeValue("CLIENT_SESSION_ID", clientSessionId);
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * The seed of the stored package: OFFLINEBAG_INFO holds the DES-encrypted (Base64) seed JSON
     * and its desKey. null when there is none or it cannot be read.
     */
    public static BsSeedCodeEntity readSeedCodeEntity(Context context) {
        try {
            String info = DiskCache.getInstance(context).readValue("OFFLINEBAG_INFO");
            if (TextUtils.isEmpty(info)) {
                return null;
            }
            BsOfflineBagEntity.BsOfflineBagInfoEntity bag = BsGsonUitl.getGson().fromJson(info,
                    BsOfflineBagEntity.BsOfflineBagInfoEntity.class);
            // DESKeySpec takes the first 8 bytes of desKey and throws when the key is shorter;
            // that exception is caught below and gives null.
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(bag.getDesKey().getBytes()));
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The steps run in this order: Base64-decode, DES-decrypt, read the bytes as UTF-8,
            // then parse the JSON into the seed entity.
            String seed = new String(cipher.doFinal(Base64.decode(bag.getEncryptSeedCode(), Base64.DEFAULT)), "UTF-8");
            return BsGsonUitl.getGson().fromJson(seed, BsSeedCodeEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether today's codes (OFFLINECODE_CREATE_DATE_NUM "yyyyMMdd|n") are below createCodeMaxValue. */
    public static boolean canCreateOfflineCode(Context context) {
        BsSeedCodeEntity seed = readSeedCodeEntity(context);
        if (seed == null) {
            return false;
        }
        int max;
        try {
            // A missing or non-numeric limit counts as no permission to create codes.
            max = Integer.parseInt(seed.getCreateCodeMaxValue());
        } catch (Exception e) {
            return false;
        }
        String dateNum = DiskCache.getInstance(context).readValue("OFFLINECODE_CREATE_DATE_NUM");
        if (TextUtils.isEmpty(dateNum)) {
            return max > 0;
        }
        String[] parts = dateNum.split("\\|");
        if (parts.length < 2 || !DateFormats.formatNow("yyyyMMdd").equals(parts[0])) {
            // With no count stored, a malformed entry, or a count from another day, the day starts
            // fresh and only a positive limit is needed.
            return max > 0;
        }
        // For example, a stored "<today>|3" with a limit of 5 allows a code, while "<today>|5"
        // does not.
        return Integer.parseInt(parts[1]) < max;
    }

    public static void clearOfflineCache(Context context) {
        DiskCache cache = DiskCache.getInstance(context);
        // Removes the package, its session id and the day's count in one step.
        cache.store.touchFile("OFFLINEBAG_INFO").delete();
        cache.store.touchFile("CLIENT_SESSION_ID").delete();
        cache.store.touchFile("OFFLINECODE_CREATE_DATE_NUM").delete();
    }

    // ---- offline pay-code pieces ----

    /** A coordinate in millionths of a degree as 8 upper-case hex digits. */
    public static String toPaddedHexAmount(String coordinate) {
        // For example, "120.5" becomes 120500000, printed as "072EAF20"; the mask keeps the low 32
        // bits, so -1.0 (-1000000) comes out as its two's complement "FFF0BDC0".
        long value = Math.round(Double.parseDouble(coordinate) * 1000000d) & 0xffffffffL;
        return String.format("%08X", value);
    }

    /**
     * 16 bytes as 32 hex digits: creation second (8), random (8), then the location digits
     * (longitude and latitude, 16) or zeros without a location.
     */
    public static String generateClientSessionId(String location) {
        // The seconds and a SecureRandom int are each masked to 32 bits, so both print as exactly
        // 8 digits, negative ints included.
        String seconds = String.format("%08X", (System.currentTimeMillis() / 1000) & 0xffffffffL);
        String random = String.format("%08X", new SecureRandom().nextInt() & 0xffffffffL);
        // location is appended as given; the id stays at 32 digits only when location has 16.
        return seconds + random + (location == null ? "0000000000000000" : location);
    }

    /** The time in seconds since 1970 as 8 upper-case hex digits. */
    public static String dateToHexSeconds(Date date) {
        // The mask keeps the low 32 bits, so the text is always exactly 8 digits.
        return String.format("%08X", (date.getTime() / 1000) & 0xffffffffL);
    }

    public static byte[] hexStringToBytes(String hex) {
        return CommonUtils.hexToBytes(hex);
    }

    /** SHA256withRSA signature, with the seed's PKCS#8 (Base64) private key, of the Base64 data. */
    public static String signWithPrivateKey(String data, BsSeedCodeEntity seed) {
        try {
            // The key and the data both arrive as Base64 and are decoded before use.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(seed.getPrivateKey(), Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(Base64.decode(data, Base64.DEFAULT));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed key, yields an empty string rather than null.
            return "";
        }
    }

    /** A black-on-white QR code of content, with logo (when given) drawn in the middle. */
    public static Bitmap createQrCodeBitmap(String content, int width, int height, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The highest error-correction level lets the code still scan with its middle covered
            // by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of one module keeps a thin quiet zone around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each matrix cell becomes one pixel, row by row, because the matrix was
                    // encoded at exactly width by height.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // The logo takes a fifth of the shorter side and is centred: for 500 by 400 it is
                // 80 pixels square, at left 210 and top 160.
                int size = Math.min(width, height) / 5;
                int left = (width - size) / 2;
                int top = (height - size) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // An encoding failure gives null instead of a bitmap.
            return null;
        }
    }

    // ---- screen ----

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Setting the flag asks for dark status-bar icons on a light bar, and clearing it restores
        // light icons; all other flags are kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Lays the page under the status bar, which gets a black tint of the given alpha (0 clear). */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and bar backgrounds are enabled, because otherwise
        // setStatusBarColor would have no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // For example, alpha 128 gives a half-dark black bar.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    /** brightness 0..255 for this window. */
    public static void setScreenBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The value is converted to the 0..1 scale the window uses, so 128 gives about 0.5.
        lp.screenBrightness = brightness / 255f;
        window.setAttributes(lp);
    }

    // ---- DiskCache entries with a save time ("<13-digit ms>-<seconds> value") ----

    public static boolean hasValidTimestampHeader(byte[] data) {
        // A valid header needs more than 15 bytes, a '-' at index 13, and a space after at least
        // one more character. For example, "<13 digits>-60 data" passes, while "<13 digits>- data"
        // fails because the space sits right at index 14.
        if (data == null || data.length <= 15 || data[13] != '-') {
            return false;
        }
        for (int i = 14; i < data.length; i++) {
            if (data[i] == ' ') {
                return i > 14;
            }
        }
        return false;
    }

    /** Whether an entry written with a lifetime has outlived it; plain entries never expire. */
    public static boolean isExpired(String value) {
        if (value == null || !hasValidTimestampHeader(value.getBytes())) {
            return false;
        }
        try {
            // For example, an entry saved at S milliseconds with "-60" expires once the clock
            // passes S + 60000.
            long saved = Long.parseLong(value.substring(0, 13));
            long seconds = Long.parseLong(value.substring(14, value.indexOf(' ')));
            return System.currentTimeMillis() > saved + seconds * 1000;
        } catch (NumberFormatException e) {
            // Numbers that cannot be parsed count as not expired.
            return false;
        }
    }
}
