/*
 * Static helpers called from across the app, whose only shared state is the four public static
 * fields here and the caches kept on DeviceInfo. Two flows run through several methods.
 * saveDataToCache encrypts entries into a DiskCache, and uploadLogs later gathers them through
 * readCacheBytes and readCacheEntry, hands them to ResponseParser as a SignedPayload and deletes
 * what was accepted. buildRequestInfo fills a DeviceInfoBundle that encodeRequestInfo serialises
 * with writeStringField, compresses and RSA-encrypts. The rest are hashing and cipher helpers,
 * SharedPreferences accessors, permission checks, dialogs, animation XML parsing, stream and file
 * helpers, and cost functions for barcode encoding.
 */
package app.util.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.ixlavik.intelligenceportal.IpApplication;

import com.google.zxing.qrcode.encoder.ByteMatrix;
import app.imageloader.core.ImageLoadTask;
import app.imageloader.core.PoolThreadFactory;
import app.imageloader.core.ProgressRunnable;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;
import com.nostra13.universalimageloader.utils.IoUtils.CopyListener;
import app.imaging.common.file.FileOpException;
import app.imaging.common.file.FileVisitor;
import app.imaging.common.file.ParentDirNotFoundException;
import app.imaging.common.file.RenameException;
import app.imaging.common.file.TargetExistsException;
import app.imaging.common.logging.AndroidLogger;
import app.imaging.common.logging.LogHolder;
import app.imaging.datasource.SimpleTask;
import app.imaging.datasource.Task;
import app.imaging.drawee.supplier.ImageCache;
import app.imaging.pipeline.core.PipelineConfig;
import app.imaging.pipeline.core.PipelineFactory;
import app.imaging.pipeline.image.ImageInfo;
import app.imaging.util.OrientationHelper;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonElement;
import app.location.core.AdiuExtrasHolder;
import app.location.core.Base64Helper;
import app.location.core.CacheItem;
import app.location.core.CacheParams;
import app.location.core.CachePaths;
import app.location.core.CacheRecord;
import app.location.core.CacheStore;
import app.location.core.CacheWriter;
import app.location.core.CodecUtils;
import app.location.core.ConfigHolder;
import app.location.core.DeleteRecord;
import app.location.core.DeviceInfo;
import app.location.core.DeviceInfoBundle;
import app.location.core.DeviceUtils;
import app.location.core.DiskCache;
import app.location.core.ErrorReporter;
import app.location.core.ExpireRecord;
import app.location.core.FeatureFlags;
import app.location.core.FullCacheItem;
import app.location.core.KeyCacheItem;
import app.location.core.PayloadCipher;
import app.location.core.RemoveRecord;
import app.location.core.ResponseParser;
import app.location.core.RsaEncryptor;
import app.location.core.SaveRecord;
import app.location.core.SignedPayload;
import app.location.core.UpdateRecord;
import app.secure.common.crypto.RandomUtil;
import app.ui.dialog.NoticeDialog;
import app.view.dialog.SimpleDialog;
import app.web.WebCryptoException;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonUtils {
    /**
     * Assigned by initImagePipeline, which also passes the same instance to
     * SimpleDraweeView.initialize, so both refer to one cache.
     */
    public static ImageCache imageCache;
    public static ScheduledExecutorService scheduler;
    /**
     * Millisecond time of the last click that isFastClick let through; it starts at 0, so the very
     * first call is never treated as fast.
     */
    public static long lastClickTime;
    /**
     * Holds the application context, not whatever context was passed in, so a static field never
     * keeps an Activity alive; assigned at most once, by initAppContext.
     */
    public static Context appContext;

    /**
     * Returns the number of payload bytes accepted by the server-side check, or -1 when the quota
     * forbids uploading, the cache is empty, the response code is not 1, or anything throws. Cache
     * entries are removed only after a response with code 1, so on every failure path they stay on
     * disk for a later attempt.
     */
    public static int uploadLogs(CacheParams params) {
        DiskCache cache = null;
        try {
            if (!params.quota.canUpload()) {
                return -1;
            }
            params.quota.setUploading(true);
            cache = DiskCache.open(new File(params.directory), params.appVersion);
            List<String> keys = new ArrayList<>();
            // readCacheBytes fills keys with every entry key it read, and that list is what gets
            // deleted after a successful response.
            byte[] data = readCacheBytes(cache, params, keys);
            // readCacheBytes returns null when no entry had any bytes and an empty array when the
            // directory is missing or reading failed; both cases end here without contacting the
            // parser.
            if (data == null || data.length == 0) {
                try {
                    cache.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return -1;
            }
            // The payload is signed with params.signKey; ResponseParser.parse takes it and its
            // data bytes are read as UTF-8-less default-charset text and parsed as a JSON object.
            SignedPayload payload = new SignedPayload(data, params.signKey);
            ResponseParser.getInstance();
            byte[] response = ResponseParser.parse(payload).data;
            JSONObject object = new JSONObject(new String(response));
            // The upload counts as accepted only when the JSON has a "code" member equal to 1; a
            // missing member or any other value closes the cache and leaves the entries intact.
            if (!object.has("code") || object.getInt("code") != 1) {
                try {
                    cache.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return -1;
            }
            if (params.quota != null) {
                params.quota.addUsage(data.length);
            }
            // When the quota reports Integer.MAX_VALUE remaining, the whole cache directory is
            // deleted after closing; for any smaller value only the keys that were read are
            // removed one by one before closing.
            int remaining = params.quota.getRemaining();
            if (remaining < Integer.MAX_VALUE) {
                try {
                    for (String key : keys) {
                        cache.remove(key);
                    }
                    cache.close();
                } catch (Throwable e) {
                    ErrorReporter.report(e, "ofm", "dlo");
                }
            } else {
                try {
                    cache.close();
                    DiskCache.deleteDir(cache.dir);
                } catch (Throwable e) {
                    ErrorReporter.report(e, "ofm", "dlo");
                }
            }
            return data.length;
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e, "leg", "uts");
            } finally {
                if (cache != null) {
                    try {
                        cache.close();
                    } catch (Throwable closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
            return -1;
        }
    }

    /**
     * A null object or a key that is missing or holds JSON null yields null; a JSONException from
     * getString is rethrown through rethrowUnchecked, which throws it unchanged without wrapping
     * it in a RuntimeException.
     */
    public static String getJsonString(JSONObject object, String key) {
        try {
            return object != null && !object.isNull(key) ? object.getString(key) : null;
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
    }

    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.w("UriUtil", "whiteListUrl is null");
            return null;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return url;
        }
        return getHostFromUrl(url);
    }

    public static Intent getMarketIntent(Context context) {
        // The package id is a fixed literal, so the intent opens the store page for that id
        // regardless of which app calls it.
        Uri uri = Uri.parse("market://details?id=" + "com.example.app");
        return new Intent("android.intent.action.VIEW", uri);
    }

    /**
     * Returns lowercase hex of md5Bytes, or the hex of an empty array when hashing throws; a null
     * input returns null before any hashing.
     */
    public static String md5Encode(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = md5Bytes(text);
        } catch (Throwable e) {
            ErrorReporter.report(e, "MD5", "gmb");
            bytes = new byte[0];
        }
        return CodecUtils.bytesToHexString(bytes);
    }

    /**
     * The shared PipelineFactory is installed before SimpleDraweeView.initialize runs, so views
     * initialised afterwards find the factory in place; the new ImageCache is stored in the static
     * field and passed on in the same expression.
     */
    public static void initImagePipeline(Context context) {
        PipelineConfig.Builder builder = new PipelineConfig.Builder(context);
        PipelineConfig config = new PipelineConfig(builder);
        PipelineFactory.sharedInstance = new PipelineFactory(config);
        SimpleDraweeView.initialize(imageCache = new ImageCache(context));
    }

    /**
     * An empty or null url is returned as given, a string that is not http or https gives "", and
     * a URL that java.net.URL cannot parse also gives "", so callers receive an empty host rather
     * than an exception.
     */
    @TargetApi(9)
    public static String getHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.w("UriUtil", "url is null");
            return url;
        }
        try {
            if (!URLUtil.isNetworkUrl(url)) {
                Log.e("UriUtil", "url don't starts with http or https");
                return "";
            }
            String normalized = url.replaceAll("[\\\\#]", "/");
            return new URL(normalized).getHost();
        } catch (MalformedURLException e) {
            Log.e("UriUtil", "getHostByURI error  MalformedURLException : " + e.getMessage());
            return "";
        }
    }

    /**
     * Hashes the platform default charset bytes of the text and returns 32 lowercase hex
     * characters through md5Digest; a null text gives null.
     */
    public static String md5Hex(String text) {
        if (text != null) {
            return md5Digest(text.getBytes());
        }
        return null;
    }

    /**
     * Walks every network the ConnectivityManager reports and returns true as soon as one is in
     * CONNECTED state, so unlike isNetworkAvailable it also counts networks that are not the
     * active one.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null && allNetworkInfo.length != 0) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Encrypts the current local time, formatted as 14 digits yyyyMMddHHmmss, with DES keyed by
     * the first 8 UTF-8 bytes of key, then Base64 and URL encodes it. A key under 8 bytes makes
     * SecretKeySpec throw IllegalArgumentException, which is not caught here; encoding or cipher
     * errors return "".
     */
    public static String desEncryptWithTime(String key) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar.getInstance();
        String time = format.format(Calendar.getInstance().getTime());
        try {
            byte[] bytes = key.getBytes("UTF-8");
            return encryptAndUrlEncode(new SecretKeySpec(bytes, 0, 8, "des"), time, "des");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (WebCryptoException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the sync frame nearest time 0 (option 2 is
     * MediaMetadataRetriever.OPTION_CLOSEST_SYNC) or null if the source cannot be read; the
     * metadata lookups for duration, width, height and rotation discard their results. The
     * retriever is released in finally even when setDataSource throws.
     */
    public static Bitmap extractVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            retriever.extractMetadata(9);
            bitmap = retriever.getFrameAtTime(0L, 2);
            retriever.extractMetadata(9);
            retriever.extractMetadata(18);
            retriever.extractMetadata(19);
            retriever.extractMetadata(24);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Parses two hex digits per byte after upper-casing, so "1f" and "1F" both give 0x1F: the high
     * digit 0x1 is shifted to 0x10 and XORed with 0x0F. An odd trailing digit is dropped, since
     * length is truncated by the division, and any non-hex digit makes Byte.decode throw, which
     * returns an empty array instead of a partial result.
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        String upperCase;
        try {
            upperCase = hex.toUpperCase(Locale.ENGLISH);
        } catch (Throwable e) {
            e.getMessage();
            return new byte[0];
        }
        int length = upperCase.length() / 2;
        byte[] result = new byte[length];
        try {
            byte[] bytes = upperCase.getBytes("UTF-8");
            for (int i = 0; i < length; i++) {
                byte high = (byte) (Byte.decode("0x" + new String(new byte[]{bytes[i * 2]}, "UTF-8")).byteValue() << 4);
                byte low = Byte.decode("0x" + new String(new byte[]{bytes[i * 2 + 1]}, "UTF-8")).byteValue();
                result[i] = (byte) (high ^ low);
            }
            return result;
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            e.getMessage();
            return new byte[0];
        }
    }

    public static boolean isEmptyString(String text) {
        // Treats null, blank and the word "null" with surrounding spaces as empty; isValidString
        // differs by comparing "null" without trimming, so " null " is empty here but valid there.
        return text == null || "".equals(text.trim()) || "null".equals(text.trim());
    }

    /**
     * Builds the JSON app and device description, updating install bookkeeping in
     * "version_preferences" as a side effect. The first call with a non-zero versionCode stores it
     * with installTime in seconds; a later call with a higher versionCode stores it with
     * updateTime, so going from version 5 to 6 sets updateTime once. Any exception while building
     * returns null rather than a partial object.
     */
    public static JSONObject buildDeviceInfo(Context context, String appId) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("version_preferences", 0);
            // installVersion is read before the writes below, so firstOpen reports 1 on the call
            // that records the install and 0 afterwards; if versionCode cannot be read it stays 0
            // and every call looks like a first open.
            int installVersion = preferences.getInt("installVersion", 0);
            PackageManager packageManager = context.getPackageManager();
            int versionCode;
            try {
                versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = 0;
            }
            SharedPreferences.Editor editor;
            if (installVersion == 0) {
                editor = preferences.edit();
                editor.putInt("installVersion", versionCode);
                editor.putLong("installTime", System.currentTimeMillis() / 1000L);
                editor.apply();
            } else if (versionCode > installVersion) {
                editor = preferences.edit();
                editor.putInt("installVersion", versionCode);
                editor.putLong("updateTime", System.currentTimeMillis() / 1000L);
                editor.apply();
            }
            long installTime = preferences.getLong("installTime", 0L);
            long updateTime = preferences.getLong("updateTime", 0L);
            JSONObject object = new JSONObject();
            object.put("appId", appId);
            object.put("appPackageName", context.getPackageName());
            PackageManager appPackageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = appPackageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            object.put("appName", (String) appPackageManager.getApplicationLabel(applicationInfo));
            object.put("bn", Build.BOARD);
            object.put("maker", Build.MANUFACTURER);
            object.put("deviceModel", Build.MODEL);
            object.put("os", "Android");
            object.put("osType", "Android");
            object.put("osVersion", Build.VERSION.RELEASE);
            object.put("appInstallTimestamp", installTime);
            object.put("appUpdateTimestamp", updateTime);
            object.put("appType", "APP");
            object.put("appType", "APP");
            object.put("firstOpen", installVersion == 0 ? 1 : 0);
            // Width and height come from the deprecated Display getters and are in the display's
            // current orientation, so they swap when the device is rotated.
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            int width = defaultDisplay.getWidth();
            int height = defaultDisplay.getHeight();
            object.put("w", width);
            object.put("h", height);
            // IMEI and IMSI are only added below API 23, where permissions are granted at install,
            // or when READ_PHONE_STATE is granted at runtime; otherwise those keys are simply
            // absent.
            if (Build.VERSION.SDK_INT < 23
                    || context.getApplicationContext().checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                object.put("imei", telephonyManager.getDeviceId());
                object.put("imsi", telephonyManager.getSubscriberId());
            }
            object.put("deviceId", Settings.Secure.getString(context.getContentResolver(), "android_id"));
            PackageManager versionPackageManager = context.getPackageManager();
            String versionName;
            try {
                versionName = versionPackageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionName = null;
            }
            object.put("appVersion", versionName);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Below API 23 overlay drawing needs no runtime grant, so true is returned without asking the
     * system.
     */
    public static boolean canDrawOverlays(Context context) {
        if (isMarshmallowOrLater()) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * When time lies more than years times 365 days from reference, keeps its time of day but
     * moves it onto reference's date, choosing the day nearest to reference. Example with years 1:
     * time five years back at 23:50, reference today at 00:30, gives today 23:50, which is 23h20m
     * away; because its hour is 23, a day is subtracted, giving yesterday 23:50, forty minutes
     * before reference. Hour 0 with a gap of 23 hours or more adds a day instead.
     */
    public static long adjustDstTime(long time, long reference, int years) {
        try {
            // The multiplication happens in long because the literal is long, so large year counts
            // do not overflow int; years of 0 or less skip the adjustment and return time
            // unchanged.
            if (years > 0 && Math.abs(time - reference) > years * 31536000000L) {
                long timeOfDay = time - getDayStart(time);
                long adjusted = getDayStart(reference) + timeOfDay;
                long difference = Math.abs(adjusted - reference);
                Calendar instance = Calendar.getInstance();
                instance.setTime(new Date(adjusted));
                // Calendar field 11 is HOUR_OF_DAY in the default time zone.
                int hour = instance.get(11);
                if (hour == 23 && difference >= 82800000L) {
                    adjusted -= 86400000L;
                }
                return hour == 0 && difference >= 82800000L ? adjusted + 86400000L : adjusted;
            }
        } catch (Throwable e) {
        }
        return time;
    }

    public static List<String> getRequestedPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 4096 is PackageManager.GET_PERMISSIONS; when the package requests no
            // permissions the array is null, Arrays.asList throws, and the catch turns that into a
            // null result.
            return Arrays.asList(packageManager.getPackageInfo(context.getPackageName(), 4096).requestedPermissions);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites any existing file; an IOException is swallowed, so the caller cannot tell whether
     * anything was written.
     */
    public static void writeBytesToFile(byte[] data, String path) {
        try {
            File file = new File(path);
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(data);
            stream.close();
        } catch (IOException e) {
        }
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Looks only at methods declared directly on the named class, not inherited ones, forces
     * access so private methods work, and invokes with a null receiver, so the target must be
     * static; lookup and invocation exceptions propagate to the caller.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>[] parameterTypes)
            throws Exception {
        Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(null, args);
    }

    /**
     * Produces 32 lowercase hex characters; masking after the unsigned shift keeps a negative byte
     * such as 0xAB from sign-extending, giving 'a' then 'b'. A missing MD5 provider returns null.
     */
    public static String md5Digest(byte[] data) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String result;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data);
            byte[] digest = instance.digest();
            char[] chars = new char[32];
            int index = 0;
            for (int i = 0; i < 16; i++) {
                byte value = digest[i];
                chars[index++] = hexDigits[value >>> 4 & 0xf];
                chars[index++] = hexDigits[value & 0xf];
            }
            result = new String(chars);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Hashes the text wrapped in a fixed prefix and suffix, so the result matches md5Hex only for
     * the wrapped string; the same input always gives the same 32-character hex.
     */
    public static String md5WithSalt(String text) {
        if (text != null) {
            return md5Digest(("yixing" + text + "sc").getBytes());
        }
        return null;
    }

    /**
     * Hashes with the algorithm named by the decoded literal and converts the digest to text
     * through CodecUtils; digest returns null on failure, and the resulting conversion error is
     * reported and turned into null.
     */
    public static String digestToString(byte[] data) {
        byte[] digest = digest(data, CodecUtils.decodeLiteral("ETUQ1"));
        String result;
        try {
            result = CodecUtils.bytesToString(digest);
        } catch (Throwable e) {
            ErrorReporter.report(e, "ut", "h2s");
            result = null;
        }
        return result;
    }

    /**
     * Consults the default ProxySelector only when DeviceInfo.getNetworkType returns 0, and only
     * keeps the first proxy if it is not DIRECT; every other case, including any exception,
     * returns null meaning a direct connection.
     */
    public static Proxy getProxy(Context context) {
        Proxy proxy = null;
        try {
            URI uri = new URI("http://restsdk.amap.com");
            if (DeviceInfo.getNetworkType(context) == 0) {
                try {
                    List<Proxy> proxies = ProxySelector.getDefault().select(uri);
                    if (proxies != null && !proxies.isEmpty()) {
                        Proxy first = proxies.get(0);
                        if (first != null && first.type() != Proxy.Type.DIRECT) {
                            proxy = first;
                        }
                    }
                } catch (Throwable e) {
                    ErrorReporter.report(e, "pu", "gpsc");
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "pu", "gp");
        }
        return proxy;
    }

    /**
     * Static synchronized, so it shares the class lock with getPrimaryShort, updateItems and
     * updateList and never reads the table while a batch is being applied.
     */
    public static synchronized short getSecondaryShort(long value) {
        return CacheStore.lookupShort(CacheStore.getInstance().secondaryTable, value);
    }

    /** The form a password is sent and stored in (the set and change screens use md5WithSalt too). */
    public static String encryptPassword(String password) {
        return md5WithSalt(password);
    }

    /**
     * Called once the password was sent. A Java string cannot be overwritten in place, so nothing
     * is left to wipe here.
     */
    public static void clearPassword(String password) {
    }

    /**
     * Below API 26 installs from unknown sources are governed by a global setting instead of a
     * per-app grant, so true is returned without asking.
     */
    public static boolean canRequestInstall(Context context) {
        if (isOreoOrLater()) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * Calls the hidden AppOpsManager.checkOp through reflection with op code 24, the calling uid
     * and this package; only a result of 0, AppOpsManager.MODE_ALLOWED, gives true. Outside a
     * binder call getCallingUid is this process's own uid, and any reflection failure leaves the
     * result false.
     */
    public static boolean isAppOpsAllowed(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        boolean allowed = false;
        try {
            if (((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class)
                    .invoke(appOpsManager, Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()),
                            context.getPackageName())).intValue() == 0) {
                allowed = true;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return allowed;
    }

    /**
     * Two lowercase digits per byte, zero-padded, so {0x0A, 0xFF} gives "0aff"; null or empty
     * input gives "" rather than null.
     */
    public static String bytesToHex(byte[] data) {
        if (data != null && data.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                String hex = Integer.toHexString(data[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Mixes three 16-byte inputs into a 32-character hex password and stretches it with
     * PBKDF2-HMAC-SHA1 over salt and iterations into a 128-bit AES key. All three arrays must be
     * exactly 16 bytes. shiftBytes changes first in place, so the caller's array is altered after
     * this call and a second call with the same array derives a different key.
     */
    public static SecretKey deriveAesKey(byte[] first, byte[] second, byte[] third, byte[] salt, int iterations)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (first.length != 16 || second.length != 16 || third.length != 16) {
            throw new IllegalArgumentException("invalid data for generating the key.");
        }
        // A shift of -4 moves each byte left by four and drops the high bits, so 0x12 becomes
        // 0x20.
        shiftBytes(first, -4);
        byte[] mixed = xorBytes(first, second);
        // The right shift is arithmetic on the signed byte, so 0x80 becomes 0xFE rather than 0x02.
        shiftBytes(mixed, 6);
        String password = bytesToHex(xorBytes(mixed, third));
        SecretKey key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 128));
        return new SecretKeySpec(key.getEncoded(), "AES");
    }

    public static synchronized short getPrimaryShort(long value) {
        return CacheStore.lookupShort(CacheStore.getInstance().primaryTable, value);
    }

    /**
     * Returns true for a click within 500 ms of the last accepted one and does not move the
     * timestamp, so taps at 0, 300 and 600 ms give false, true, false. A negative difference, as
     * after the clock is set back, counts as a normal click and resets the timestamp.
     */
    public static boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long last = lastClickTime;
        if (currentTimeMillis - last >= 0L && currentTimeMillis - last <= 500L) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * Writes data under key unless an entry file named key plus ".0" already exists, in which case
     * the call returns without touching the cache. Unlike uploadLogs it lets I/O and crypto
     * exceptions reach the caller, while the stream and cache are still closed in finally.
     */
    public static void saveDataToCache(String key, byte[] data, CacheParams params) throws IOException,
            CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException,
            NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        OutputStream stream = null;
        DiskCache cache = null;
        try {
            String directory = params.directory;
            boolean exists;
            try {
                exists = new File(directory, key + ".0").exists();
            } catch (Throwable e) {
                ErrorReporter.report(e, "leg", "fet");
                exists = false;
            }
            if (exists) {
                return;
            }
            File dir = new File(params.directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cache = DiskCache.open(dir, params.appVersion);
            // The entry limit is clamped to 10..10000, so 5 becomes 10 and 20000 becomes 10000,
            // before it is applied as the cache's maxSize.
            int maxEntries = params.maxEntries;
            if (maxEntries < 10) {
                maxEntries = 10;
            } else if (maxEntries > 10000) {
                maxEntries = 10000;
            }
            cache.maxSize = maxEntries;
            // When the encoder has a next stage, that stage encrypts first and the outer encoder
            // then processes the result; with no next stage the raw data goes straight to process.
            // params.encoder itself must be set.
            PayloadCipher encoder = params.encoder;
            PayloadCipher next = encoder.next;
            byte[] encoded = encoder.process(next != null ? next.encrypt(data) : data);
            DiskCache.Editor editor = cache.edit(key);
            stream = editor.newOutputStream();
            stream.write(encoded);
            // A failed editor is completed as aborted and its key removed so no half-written entry
            // remains; otherwise the edit is committed, and flush then persists the cache journal
            // before closing.
            if (editor.failed) {
                editor.cache.completeEdit(editor, false);
                editor.cache.remove(editor.entry.key);
            } else {
                editor.cache.completeEdit(editor, true);
            }
            cache.flush();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (cache != null) {
                try {
                    cache.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isValidChar(char c) {
        // Accepts carriage return, '*', '>', space, digits and upper-case letters;
        // computeWordBreak gives characters in this set the low cost in its mode 3.
        return isSpecialChar(c) || c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z';
    }

    public static boolean isLargeEnough(int width, int height) {
        // Both sides must reach 2048 after scaling by 4/3: width 1536 gives 2048 and passes, 1535
        // gives 2046 and fails.
        return scaleInt(width) >= 2048.0F && scaleInt(height) >= 2048;
    }

    public static String addSecurityPrefix(String text) {
        return "SecurityComp10200300: " + text;
    }

    /**
     * DESKeySpec takes the first 8 bytes of the key's default-charset bytes; a shorter key or any
     * cipher error returns null. Encryption mode 1 is Cipher.ENCRYPT_MODE, and the provider's
     * default mode and padding for "DES" apply.
     */
    public static byte[] desEncrypt(byte[] data, String key) {
        try {
            SecureRandom secureRandom = new SecureRandom();
            DESKeySpec spec = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
            Cipher instance = Cipher.getInstance("DES");
            instance.init(1, secretKey, secureRandom);
            return instance.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compresses with LZMA preset 0 and an input size of -1, meaning unknown, so the stream ends
     * with an end marker; the compressed bytes are then decoded with the platform default charset
     * into a String. I/O errors become a RuntimeException.
     */
    public static String compressToString(byte[] data) throws Exception {
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            LZMAOutputStream compressor = new LZMAOutputStream(output, new LZMA2Options(0), -1);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                compressor.write(buffer, 0, read);
            }
            compressor.finish();
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try {
                input.close();
            } catch (Throwable e) {
            }
            try {
                output.close();
            } catch (Throwable e) {
            }
        }
        byte[] bytes = output.toByteArray();
        return new String(bytes);
    }

    /**
     * Succeeds when file ends up a directory. An existing plain file is deleted first, and a
     * failed delete is thrown with a TargetExistsException cause. A failed mkdirs is still
     * accepted if the directory now exists, which covers another thread creating it in between.
     */
    public static void ensureDirectory(File file) throws FileOpException {
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            }
            if (!file.delete()) {
                throw new FileOpException(file.getAbsolutePath(), new TargetExistsException(file.getAbsolutePath()));
            }
        }
        if (!file.mkdirs() && !file.isDirectory()) {
            throw new FileOpException(file.getAbsolutePath());
        }
    }

    /**
     * insertImage copies the file into the media store, and the scan broadcast asks the scanner to
     * index the original path too; the returned value is just the file name, or null when the file
     * cannot be opened.
     */
    public static String saveImageToGallery(Context context, String path, String title, String description) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, description);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return new File(path).getName();
    }

    /**
     * Appends cache entries to params.writer until their running size passes
     * params.quota.getRemaining(), then runs the writer chain over the buffer. With 100 bytes
     * remaining and entries of 40, 50 and 30 bytes, the first two are appended and the loop stops
     * at the third. Keys come from file names containing ".0", cut at the first dot.
     */
    public static byte[] readCacheBytes(DiskCache cache, CacheParams params, List<String> keys) {
        try {
            File dir = cache.dir;
            if (dir != null && dir.exists()) {
                String[] names = dir.list();
                int total = 0;
                for (String name : names) {
                    if (name.contains(".0")) {
                        String key = name.split("\\.")[0];
                        byte[] entry = readCacheEntry(cache, key);
                        total += entry.length;
                        keys.add(key);
                        if (total > params.quota.getRemaining()) {
                            break;
                        }
                        params.writer.append(entry);
                    }
                }
                // No readable entry means nothing to send, signalled by null; a missing directory
                // or any exception instead ends with an empty array after the block.
                if (total <= 0) {
                    return null;
                }
                // The first writer turns its buffer into bytes; when a second writer is chained,
                // that output becomes its buffer and its flush result is what is returned.
                CacheWriter writer = params.writer;
                byte[] result = writer.write(writer.buffer);
                CacheWriter nextWriter = writer.nextWriter;
                if (nextWriter != null) {
                    nextWriter.buffer = result;
                    result = nextWriter.flush();
                }
                return result;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "leg", "gCo");
        }
        return new byte[0];
    }

    /**
     * Reads stream 0 of the key's snapshot in one read sized by available(); a missing entry, a
     * null stream or any error returns an empty array. The stream and snapshot are closed in
     * finally in that order.
     */
    public static byte[] readCacheEntry(DiskCache cache, String key) {
        byte[] data = new byte[0];
        InputStream stream = null;
        DiskCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(key);
            if (snapshot == null) {
                return data;
            }
            stream = snapshot.streams[0];
            if (stream == null) {
                return data;
            }
            data = new byte[stream.available()];
            stream.read(data);
        } catch (Throwable e) {
            ErrorReporter.report(e, "sui", "rdS");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Fills a DeviceInfoBundle for encodeRequestInfo, caching slow lookups in static fields on
     * DeviceInfo so later calls reuse them. extras is built as "aid=..." followed by optional
     * "|oaid=", "|multiImeis=" and "|meid=" parts, then "|serial=", "|storage=", "|ram=" and
     * "|arch=" in that order. Fields that cannot be read are left as empty strings, -1 for signal
     * level, or null where DeviceInfo returns null.
     */
    public static DeviceInfoBundle buildRequestInfo(Context context, boolean isDebuggable, boolean isTimeSafe) {
        int totalRam = 0;
        DeviceInfoBundle info = new DeviceInfoBundle((byte) 0);
        info.imei = DeviceInfo.getImei(context);
        info.imsi = DeviceInfo.getImsi(context);
        String deviceCode = DeviceInfo.getDeviceCode(context);
        info.deviceCode = deviceCode == null ? "" : deviceCode;
        info.displayName = DeviceUtils.getDisplayName(context);
        info.model = Build.MODEL;
        info.manufacturer = Build.MANUFACTURER;
        info.device = Build.DEVICE;
        info.cpuInfo = DeviceUtils.getCpuInfo(context);
        info.memInfo = DeviceUtils.getMemInfo(context);
        info.sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        info.wifiMac = DeviceInfo.getWifiMac(context);
        String screenSize;
        // The screen size is computed once and cached in DeviceInfo.screenSize, e.g. a 2340 by
        // 1080 display is stored as "1080*2340"; a failure falls back to whatever is cached,
        // possibly null.
        if (DeviceInfo.screenSize != null && !"".equals(DeviceInfo.screenSize)) {
            screenSize = DeviceInfo.screenSize;
        } else {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                if (windowManager == null) {
                    screenSize = "";
                } else {
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    int widthPixels = metrics.widthPixels;
                    int heightPixels = metrics.heightPixels;
                    StringBuilder builder = new StringBuilder();
                    // the smaller side always comes first
                    if (heightPixels > widthPixels) {
                        builder.append(widthPixels);
                        builder.append("*");
                        builder.append(heightPixels);
                    } else {
                        builder.append(heightPixels);
                        builder.append("*");
                        builder.append(widthPixels);
                    }
                    DeviceInfo.screenSize = builder.toString();
                    screenSize = DeviceInfo.screenSize;
                }
            } catch (Throwable e) {
                screenSize = DeviceInfo.screenSize;
            }
        }
        info.screenSize = screenSize;
        info.networkType = "" + DeviceInfo.getNetworkType(context);
        StringBuilder signalBuilder = new StringBuilder();
        // Stays -1 when getSignalLevel throws, so the field reads "-1" rather than being empty.
        int signalLevel = -1;
        try {
            signalLevel = DeviceInfo.getSignalLevel(context);
        } catch (Throwable e) {
        }
        info.signalLevel = signalBuilder.append(signalLevel).toString();
        String operatorName = "";
        try {
            operatorName = DeviceInfo.getNetworkOperatorName(context);
        } catch (Throwable e) {
        }
        info.operatorName = operatorName;
        // getNetworkOperator returns MCC followed by MNC, so substring(3) keeps the MNC: "31026"
        // gives "026". mncChecked is set even when the operator string is too short, so the lookup
        // happens once per process.
        if (!DeviceInfo.mncChecked) {
            try {
                DeviceInfo.initTelephony(context);
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (TextUtils.isEmpty(networkOperator) || networkOperator.length() < 3) {
                        DeviceInfo.mncChecked = true;
                    } else {
                        DeviceInfo.mnc = networkOperator.substring(3);
                        DeviceInfo.mncChecked = true;
                    }
                }
            } catch (Throwable e) {
            }
        }
        info.mnc = DeviceInfo.mnc;
        info.reserved = "";
        info.reservedExtra = "";
        // Both branches leave the two spare fields empty, so isDebuggable does not change the
        // output.
        if (isDebuggable) {
            info.spareFirst = "";
            info.spareSecond = "";
        } else {
            String[] pair = {"", ""};
            info.spareFirst = pair[0];
            info.spareSecond = pair[1];
        }
        info.sdkVersion = DeviceInfo.sdkVersion;
        String subscriberId = DeviceInfo.getSubscriberId(context);
        if (!TextUtils.isEmpty(subscriberId)) {
            info.subscriberId = subscriberId;
        } else {
            info.subscriberId = "";
        }
        info.extras = "aid=" + DeviceInfo.getAid(context);
        // && binds tighter than ||, so forceCollectOaid alone enables the OAID lookup, while
        // collectOaid needs isTimeSafe as well.
        if (isTimeSafe && FeatureFlags.collectOaid || FeatureFlags.forceCollectOaid) {
            String oaid = DeviceInfo.getOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                info.extras = info.extras + "|oaid=" + oaid;
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        String multiImeis;
        // Per-slot values are gathered only on API 21 to 28, through methods found by reflection
        // from encoded names. slotCount -1 means not yet counted, and multiImeisChecked stops
        // further attempts once a result or a failure was recorded.
        if (sdkInt < 29 && sdkInt >= 21) {
            try {
                if (!TextUtils.isEmpty(DeviceInfo.multiImeis) || DeviceInfo.multiImeisChecked) {
                    multiImeis = DeviceInfo.multiImeis;
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    if (DeviceInfo.slotCount == -1) {
                        int count = 0;
                        Method countMethod = CodecUtils.findMethod(TelephonyManager.class, "UZ2V0UGhvbmVDb3VudA=", new Class[0]);
                        if (countMethod != null) {
                            try {
                                count = (Integer) countMethod.invoke(telephonyManager);
                            } catch (Throwable e) {
                            }
                        }
                        DeviceInfo.slotCount = count;
                    }
                    Method slotValueMethod = CodecUtils.findMethod(TelephonyManager.class, "MZ2V0SW1laQ=", int.class);
                    if (slotValueMethod != null) {
                        StringBuilder builder = new StringBuilder();
                        try {
                            for (int slot = 0; slot < DeviceInfo.slotCount; slot++) {
                                builder.append((String) slotValueMethod.invoke(telephonyManager, Integer.valueOf(slot)));
                                builder.append(",");
                            }
                        } catch (Throwable e) {
                        }
                        // Each value is followed by a comma, so two slots "a" and "b" give "a,b,"
                        // and the last character is cut to "a,b"; an empty result sets slotCount
                        // to 0 so the reflective call is not repeated.
                        String joined = builder.toString();
                        if (joined.length() != 0) {
                            multiImeis = joined.substring(0, joined.length() - 1);
                            DeviceInfo.multiImeis = multiImeis;
                            DeviceInfo.multiImeisChecked = true;
                        } else {
                            DeviceInfo.slotCount = 0;
                            DeviceInfo.multiImeisChecked = true;
                            multiImeis = "";
                        }
                    } else {
                        DeviceInfo.slotCount = 0;
                        DeviceInfo.multiImeisChecked = true;
                        multiImeis = "";
                    }
                }
            } catch (Throwable e) {
                multiImeis = "";
            }
        } else {
            multiImeis = "";
        }
        if (!TextUtils.isEmpty(multiImeis)) {
            info.extras = info.extras + "|multiImeis=" + multiImeis;
        }
        String meid;
        // From API 29 the value is always empty. Below that, a cached value or a missing
        // permission reuses DeviceInfo.meid, and the reflective lookup runs only on API 26 to 28;
        // it normalises null to "" and marks meidChecked so it is tried once.
        if (Build.VERSION.SDK_INT >= 29) {
            meid = "";
        } else {
            try {
                if (DeviceInfo.meid != null && !"".equals(DeviceInfo.meid)
                        || !DeviceInfo.hasPermission(context, CodecUtils.decodeLiteral("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) {
                    meid = DeviceInfo.meid;
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    if (telephonyManager == null) {
                        meid = "";
                    } else if (DeviceInfo.meidChecked) {
                        meid = DeviceInfo.meid;
                    } else {
                        if (Build.VERSION.SDK_INT >= 26) {
                            Method method = CodecUtils.findMethod(telephonyManager.getClass(), "QZ2V0TWVpZA==", new Class[0]);
                            if (method != null) {
                                DeviceInfo.meid = (String) method.invoke(telephonyManager);
                            }
                            if (DeviceInfo.meid == null) {
                                DeviceInfo.meid = "";
                            }
                            DeviceInfo.meidChecked = true;
                        }
                        meid = DeviceInfo.meid;
                    }
                }
            } catch (Throwable e) {
                meid = DeviceInfo.meid;
            }
        }
        if (!TextUtils.isEmpty(meid)) {
            info.extras = info.extras + "|meid=" + meid;
        }
        info.extras = info.extras + "|serial=" + DeviceInfo.getSerial(context);
        String adiuExtras;
        try {
            if (TextUtils.isEmpty("") && DeviceInfo.extrasCallback != null) {
                DeviceInfo.ExtrasCallback callback = (AdiuExtrasHolder.Provider) DeviceInfo.extrasCallback;
                adiuExtras = null;
                if (callback == null) {
                    throw new NullPointerException();
                }
            } else {
                adiuExtras = "";
            }
        } catch (Throwable e) {
            adiuExtras = "";
        }
        if (!TextUtils.isEmpty(adiuExtras)) {
            info.extras = info.extras + "|adiuExtras=" + adiuExtras;
        }
        // Storage is total root plus external space in MiB, computed once and cached while
        // non-zero: 1,000,000 blocks of 4096 bytes give 3906. A failure leaves the cache at 0 so
        // the next call tries again.
        StringBuilder builder = new StringBuilder().append(info.extras).append("|storage=");
        long storageSize = DeviceInfo.storageSize;
        if (storageSize == 0L) {
            try {
                StatFs rootStat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
                StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                DeviceInfo.storageSize = rootStat.getBlockCountLong() * rootStat.getBlockSizeLong() / 1048576L
                        + externalStat.getBlockCountLong() * externalStat.getBlockSizeLong() / 1048576L;
            } catch (Throwable e) {
            }
            storageSize = DeviceInfo.storageSize;
        }
        builder.append(storageSize).append("|ram=");
        // RAM is totalMem in MiB, cached after the first read; if the ActivityManager is missing,
        // 0 is written and no cache is set.
        if (DeviceInfo.totalRam != 0) {
            totalRam = DeviceInfo.totalRam;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                totalRam = (int) (memoryInfo.totalMem / 1024L) / 1024;
                DeviceInfo.totalRam = totalRam;
            }
        }
        builder.append(totalRam).append("|arch=");
        String arch;
        if (!TextUtils.isEmpty(DeviceInfo.arch)) {
            arch = DeviceInfo.arch;
        } else {
            arch = System.getProperty("os.arch");
            DeviceInfo.arch = arch;
        }
        info.extras = builder.append(arch).toString();
        String channelId = ConfigHolder.getSettings().channelId;
        if (!TextUtils.isEmpty(channelId)) {
            info.channelId = channelId;
        } else {
            info.channelId = "";
        }
        return info;
    }

    /**
     * Maps orientation codes 1, 3, 6 and 8 to 0, 180, 90 and 270 degrees; any other code is logged
     * at level 4 when that level is enabled and treated as 0.
     */
    public static int orientationToDegrees(int orientation) {
        int degrees = 0;
        switch (orientation) {
            case 1:
                break;
            case 3:
                degrees = 180;
                break;
            case 6:
                degrees = 90;
                break;
            case 8:
                degrees = 270;
                break;
            default:
                Class<?> tag = OrientationHelper.TAG;
                if (((AndroidLogger) LogHolder.logger).isLoggable(4)) {
                    ((AndroidLogger) LogHolder.logger).log(4, tag.getSimpleName(), "Unsupported orientation");
                }
                break;
        }
        return degrees;
    }

    /**
     * Copies the file into the shared media collection under a fixed Pictures subfolder with a
     * display name of "img" plus the current milliseconds. A path ending in ".png" is stored as
     * image/png, anything else as image/jpeg with a ".jpg" suffix, so "a.webp" would be labelled
     * jpeg. The return value is the relative path plus file name, or null on an I/O error.
     */
    @TargetApi(29)
    public static String saveImageScoped(Context context, String path, String title, String description) {
        File file = new File(path);
        String displayName = "img" + System.currentTimeMillis();
        String extension = ".png";
        String mimeType;
        if (path.endsWith(".png")) {
            mimeType = "image/png";
        } else {
            extension = ".jpg";
            mimeType = "image/jpeg";
        }
        ContentValues values = new ContentValues();
        values.put("description", description + "desc");
        values.put("_display_name", displayName);
        values.put("mime_type", mimeType);
        values.put("title", title);
        values.put("relative_path", "Pictures/mynj");
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Uri insert = contentResolver.insert(collection, values);
        OutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            if (insert != null) {
                outputStream = contentResolver.openOutputStream(insert);
            }
            if (outputStream != null) {
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }
            // The returned string is built from the same folder, display name and extension that
            // were put into the ContentValues, so it names the inserted row's relative location.
            String savedPath = "Pictures/mynj/" + displayName + extension;
            return savedPath;
        } catch (IOException e) {
            e.getMessage();
            e.printStackTrace();
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Serialises the 26 bundle fields in a fixed order, one length byte plus bytes each, so the
     * reader must use the same order and any new field must go in the same position on both sides.
     * The result is compressed and then RSA-encrypted; any failure is reported and returns null.
     */
    public static byte[] encodeRequestInfo(DeviceInfoBundle info) {
        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            writeStringField(stream, info.imei);
            writeStringField(stream, info.imsi);
            writeStringField(stream, info.deviceCode);
            writeStringField(stream, info.displayName);
            writeStringField(stream, info.model);
            writeStringField(stream, info.manufacturer);
            writeStringField(stream, info.device);
            writeStringField(stream, info.cpuInfo);
            writeStringField(stream, info.memInfo);
            writeStringField(stream, info.sdkInt);
            writeStringField(stream, info.wifiMac);
            writeStringField(stream, info.screenSize);
            writeStringField(stream, info.networkType);
            writeStringField(stream, info.signalLevel);
            writeStringField(stream, info.operatorName);
            writeStringField(stream, info.mnc);
            writeStringField(stream, info.reserved);
            writeStringField(stream, info.reservedExtra);
            writeStringField(stream, info.spareFirst);
            writeStringField(stream, info.spareSecond);
            writeStringField(stream, info.unusedFirst);
            writeStringField(stream, info.unusedSecond);
            writeStringField(stream, info.sdkVersion);
            writeStringField(stream, info.subscriberId);
            writeStringField(stream, info.extras);
            writeStringField(stream, info.channelId);
            byte[] bytes = CodecUtils.compress(stream.toByteArray());
            PublicKey publicKey = CodecUtils.getPublicKey();
            byte[] encryptedBytes;
            // 117 is the largest plaintext a 1024-bit RSA key takes with PKCS#1 v1.5 padding (128
            // minus 11), and the encrypted block is 128 bytes. A 300-byte input therefore becomes
            // 128 + 183 = 311 bytes, while inputs of 117 bytes or fewer are encrypted whole.
            if (bytes.length > 117) {
                // only the first RSA block is encrypted, the rest follows unchanged
                byte[] head = new byte[117];
                System.arraycopy(bytes, 0, head, 0, 117);
                byte[] encryptedHead = RsaEncryptor.encrypt(head, publicKey);
                encryptedBytes = new byte[bytes.length + 128 - 117];
                System.arraycopy(encryptedHead, 0, encryptedBytes, 0, 128);
                System.arraycopy(bytes, 117, encryptedBytes, 128, bytes.length - 117);
            } else {
                encryptedBytes = RsaEncryptor.encrypt(bytes, publicKey);
            }
            return encryptedBytes;
        } catch (Throwable e) {
            ErrorReporter.report(e, "CI", "gzx");
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isEmptyArray(String[] values) {
        return values == null || values.length == 0;
    }

    /**
     * The first non-null context wins and later calls change nothing.
     */
    public static void initAppContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * A failing close is swallowed, so callers can use this in finally blocks without masking an
     * earlier exception.
     */
    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                addSecurityPrefix("IOUtil");
            }
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                addSecurityPrefix("IOUtil");
            }
        }
    }

    /**
     * Puts the service in the foreground with notification id 1. From API 26 it first creates a
     * high-importance channel (4) with a red light (-65536 is opaque red), no sound or vibration
     * and public lock-screen visibility (1). Flag 0x20, Notification.FLAG_NO_CLEAR, keeps the
     * notification from being swiped away. Any exception is printed and the service stays in the
     * background.
     */
    public static void startForegroundNotification(Service service) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel("yixing_service", "yixing_service", 4);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(-65536);
                notificationChannel.setShowBadge(true);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.setLockscreenVisibility(1);
                ((NotificationManager) service.getSystemService("notification")).createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(service).setChannelId("yixing_service")
                        .getNotification();
                notification.flags |= 0x20;
                service.startForeground(1, notification);
            } else {
                service.startForeground(1, new Notification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always dismissible by touching outside, independently of the cancelable flag, which is
     * passed to the dialog's own option; showConfirmDialog differs only in the type value 3 given
     * to the constructor.
     */
    public static NoticeDialog showAlertDialog(Activity activity, String message, boolean cancelable) {
        NoticeDialog noticeDialog = new NoticeDialog(activity, 0);
        noticeDialog.setCanceledOnTouchOutside(true);
        noticeDialog.setTitleText(activity.getString(R.string.bs_str_tip));
        noticeDialog.setContentText(message);
        noticeDialog.setCancelText(activity.getString(R.string.bs_str_no));
        noticeDialog.setConfirmText(activity.getString(R.string.bs_str_yes));
        noticeDialog.setCancelableOption(cancelable);
        noticeDialog.show();
        return noticeDialog;
    }

    /**
     * Only the active network is checked, and a missing manager or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                        && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** The connected network for web pages: "wifi", "mobile", another type name, or "none". */
    public static String getNetworkState(Context context) {
        // A missing ConnectivityManager is handled like a disconnected network and yields "none";
        // other network types come back as their lower-cased type name.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName().toLowerCase();
    }

    /**
     * Computes C(n, k) by multiplying n down to the larger of k and n - k while dividing by 1, 2,
     * ... up to the smaller one, keeping intermediates small. C(5, 2): 5 / 1 = 5, then 5 * 4 / 2 =
     * 10. Each division is exact because the product of j consecutive integers is divisible by j!;
     * results beyond int range overflow.
     */
    public static int binomialCoefficient(int n, int k) {
        int smaller = n - k;
        int larger = k;
        if (smaller > larger) {
            int swap = smaller;
            smaller = larger;
            larger = swap;
        }
        int result = 1;
        int divisor = 1;
        for (; n > larger; n--) {
            result *= n;
            if (divisor <= smaller) {
                result /= divisor;
                divisor++;
            }
        }
        for (; divisor <= smaller; divisor++) {
            result /= divisor;
        }
        return result;
    }

    /**
     * Applies the same factor to both axes with bilinear filtering, so 0.5 turns a 200 by 100
     * bitmap into 100 by 50.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void clearCookies() {
        try {
            // The sync manager instance is created before CookieManager is used, as older platform
            // versions require; any exception is printed rather than propagated.
            CookieSyncManager.createInstance(IpApplication.getInstance());
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts with AES-CBC-PKCS5 under a fresh random 16-byte IV; a 20-byte plaintext gives 32
     * bytes of ciphertext and 48 bytes in all. Null or empty data, a null key, a key under 16
     * bytes, or a cipher error yields just the 16-byte IV. Key lengths other than 16, 24 or 32,
     * such as 20, fail at init. aesDecrypt reads a header byte before its IV, so it does not take
     * this output unchanged.
     */
    public static byte[] aesEncryptWithIv(byte[] data, byte[] key) {
        byte[] iv = RandomUtil.randomBytes(16);
        byte[] encrypted;
        if (data == null) {
            encrypted = new byte[0];
        } else if (data.length == 0 || key == null) {
            encrypted = new byte[0];
        } else if (key.length < 16) {
            encrypted = new byte[0];
        } else if (iv.length < 16) {
            encrypted = new byte[0];
        } else {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            try {
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                instance.init(1, secretKeySpec, new IvParameterSpec(iv));
                encrypted = instance.doFinal(data);
            } catch (NoSuchAlgorithmException e) {
                e.getMessage();
                encrypted = new byte[0];
            } catch (NoSuchPaddingException e) {
                e.getMessage();
                encrypted = new byte[0];
            } catch (InvalidKeyException e) {
                e.getMessage();
                encrypted = new byte[0];
            } catch (InvalidAlgorithmParameterException e) {
                e.getMessage();
                encrypted = new byte[0];
            } catch (IllegalBlockSizeException e) {
                e.getMessage();
                encrypted = new byte[0];
            } catch (BadPaddingException e) {
                e.getMessage();
                encrypted = new byte[0];
            }
        }
        // the IV is prepended to the cipher text
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    /** Asks the user whether the page at origin may have the location, and answers the page. */
    public static void askGeolocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog cannot be dismissed without a button, so the callback is always answered; the
        // false third argument means the choice is not remembered for later requests.
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        new AlertDialog.Builder(context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, answer)
                .setNegativeButton(android.R.string.cancel, answer)
                .show();
    }

    public static NoticeDialog showConfirmDialog(Activity activity, String message, boolean cancelable) {
        NoticeDialog noticeDialog = new NoticeDialog(activity, 3);
        noticeDialog.setCanceledOnTouchOutside(true);
        noticeDialog.setTitleText(activity.getString(R.string.bs_str_tip));
        noticeDialog.setContentText(message);
        noticeDialog.setCancelText(activity.getString(R.string.bs_str_no));
        noticeDialog.setConfirmText(activity.getString(R.string.bs_str_yes));
        noticeDialog.setCancelableOption(cancelable);
        noticeDialog.show();
        return noticeDialog;
    }

    /**
     * The returned task has already failed with error, so its consumers see the failure
     * immediately.
     */
    public static <T> Task<T> failedTask(Throwable error) {
        SimpleTask<T> task = new SimpleTask<>();
        task.setFailure(error);
        return task;
    }

    /**
     * Resolves the resource, parses it with no parent set, and closes the parser in finally. XML
     * or I/O errors become a Resources.NotFoundException naming the id in hex, e.g. 2130771968
     * appears as 0x7f010000; any other throwable is rethrown unchanged through rethrowUnchecked.
     */
    public static Animation loadAnimation(Context context, int id) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getAnimation(id);
            return parseAnimation(context, parser, null, Xml.asAttributeSet(parser));
        } catch (Throwable e) {
            if (e instanceof XmlPullParserException || e instanceof IOException) {
                Resources.NotFoundException notFoundException = new Resources.NotFoundException(
                        "Can't load animation resource ID #0x" + Integer.toHexString(id));
                notFoundException.initCause(e);
                throw notFoundException;
            }
            throw rethrowUnchecked(e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static float sumFloats(float[] values) {
        float sum = 0.0F;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        return sum;
    }

    /**
     * Reads byteCount bytes, at most 4 for the result to fit in an int. Bytes 0x01 0x02 give
     * 0x0201 = 513 little-endian and 0x0102 = 258 big-endian. Running out of input throws
     * IOException instead of returning a short value.
     */
    public static int readUnsignedInt(InputStream inputStream, int byteCount, boolean littleEndian) throws IOException {
        int value = 0;
        for (int index = 0; index < byteCount; index++) {
            int read = inputStream.read();
            if (read == -1) {
                throw new IOException("no more bytes");
            }
            int part;
            if (littleEndian) {
                part = (read & 0xff) << index * 8;
            } else {
                value <<= 8;
                part = read & 0xff;
            }
            value |= part;
        }
        return value;
    }

    /**
     * Calls enterDir before a directory's children and exitDir after all of them, recursing into
     * subdirectories depth first. A path that cannot be listed, such as a plain file or an
     * unreadable directory, still gets an enter and exit call and nothing in between.
     */
    public static void walkFileTree(File file, FileVisitor fileVisitor) {
        fileVisitor.enterDir(file);
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                if (child.isDirectory()) {
                    walkFileTree(child, fileVisitor);
                } else {
                    fileVisitor.visitFile(child);
                }
            }
        }
        fileVisitor.exitDir(file);
    }

    /**
     * Scores every row (horizontal) or every column of the matrix for runs of five or more equal
     * cells; each such run costs 3 plus its length beyond 5, so a run of 7 adds 5. previous starts
     * at -1, which no cell holds, so the first cell always starts a new run.
     */
    public static int computeRunPenalty(ByteMatrix byteMatrix, boolean horizontal) {
        int outerLimit = horizontal ? byteMatrix.getHeight() : byteMatrix.getWidth();
        int innerLimit = horizontal ? byteMatrix.getWidth() : byteMatrix.getHeight();
        byte[][] grid = byteMatrix.getArray();
        int penalty = 0;
        for (int outer = 0; outer < outerLimit; outer++) {
            byte previous = -1;
            int runLength = 0;
            for (int inner = 0; inner < innerLimit; inner++) {
                byte cell;
                if (horizontal) {
                    cell = grid[outer][inner];
                } else {
                    cell = grid[inner][outer];
                }
                if (cell == previous) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        penalty += runLength - 5 + 3;
                    }
                    previous = cell;
                    runLength = 1;
                }
            }
            // The run that reaches the end of the line is not closed inside the loop, so it is
            // scored here.
            if (runLength >= 5) {
                penalty += runLength - 5 + 3;
            }
        }
        return penalty;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static boolean isIntentUnresolvable(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 32);
        return list == null || list.size() <= 0;
    }

    /**
     * The squares are summed in int before the conversion, so coordinate differences must keep
     * dx*dx + dy*dy below 2^31, e.g. both differences under 32768.
     */
    public static float distanceInt(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Encrypts UTF-8 text, Base64-encodes it with Base64.DEFAULT, which wraps lines and ends with
     * a newline, and URL-encodes the result, so '+', '=' and the trailing newline appear as %2B,
     * %3D and %0A. Every checked crypto or encoding exception is wrapped in WebCryptoException.
     */
    public static String encryptAndUrlEncode(SecretKey key, String text, String algorithm) throws WebCryptoException {
        try {
            Cipher instance = Cipher.getInstance(algorithm);
            instance.init(1, key);
            byte[] encoded = Base64.encode(instance.doFinal(text.getBytes("UTF-8")), 0);
            return URLEncoder.encode(new String(encoded, "UTF-8"), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            throw new WebCryptoException(e);
        } catch (NoSuchPaddingException e) {
            throw new WebCryptoException(e);
        } catch (InvalidKeyException e) {
            throw new WebCryptoException(e);
        } catch (IllegalBlockSizeException e) {
            throw new WebCryptoException(e);
        } catch (BadPaddingException e) {
            throw new WebCryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new WebCryptoException(e);
        }
    }

    public static JsonElement parseJson(JsonReader reader) throws JsonParseException {
        // isEmpty turns false as soon as peek finds a token, so an EOFException is read as an
        // empty document only when the input held nothing; EOF after the first token means
        // truncated input and becomes JsonSyntaxException.
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // an empty document reads as a null value
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Reads animation elements until the end tag of the element it started in, or the end of the
     * document, and returns the last top-level animation created. A "set" recurses with itself as
     * parent, so nested children are added to that set; unknown tag names are loaded as classes
     * with a (Context, AttributeSet) constructor. attrs follows the parser's current position, so
     * each constructor sees the attributes of the tag just read.
     */
    public static Animation parseAnimation(Context context, XmlPullParser parser, AnimationSet parent, AttributeSet attrs) {
        try {
            int depth = parser.getDepth();
            Animation animation = null;
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth || type == XmlPullParser.END_DOCUMENT) {
                    return animation;
                }
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("set")) {
                    AnimationSet animationSet = new AnimationSet(context, attrs);
                    animation = animationSet;
                    parseAnimation(context, parser, animationSet, attrs);
                } else if (name.equals("alpha")) {
                    animation = new AlphaAnimation(context, attrs);
                } else if (name.equals("scale")) {
                    animation = new ScaleAnimation(context, attrs);
                } else if (name.equals("rotate")) {
                    animation = new RotateAnimation(context, attrs);
                } else if (name.equals("translate")) {
                    animation = new TranslateAnimation(context, attrs);
                } else {
                    try {
                        animation = (Animation) Class.forName(name).getConstructor(Context.class, AttributeSet.class)
                                .newInstance(context, attrs);
                    } catch (Exception e) {
                        throw new RuntimeException("Unknown animation name: " + parser.getName() + " error:"
                                + e.getMessage());
                    }
                }
                if (parent != null) {
                    parent.addAnimation(animation);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Deletes the target first, then renames. On failure it always throws RenameException, with a
     * cause picked in this order: TargetExistsException if the target still exists,
     * ParentDirNotFoundException if the source's parent is missing, FileNotFoundException if the
     * source is missing, otherwise no cause. getParentFile must be non-null, so source needs a
     * parent component.
     */
    public static void renameFile(File source, File target) throws RenameException {
        IOException cause = null;
        if (source == null) {
            throw new NullPointerException();
        }
        if (target == null) {
            throw new NullPointerException();
        }
        target.delete();
        if (source.renameTo(target)) {
            return;
        }
        if (!target.exists()) {
            if (source.getParentFile().exists()) {
                if (!source.exists()) {
                    cause = new FileNotFoundException(source.getAbsolutePath());
                }
            } else {
                cause = new ParentDirNotFoundException(source.getAbsolutePath());
            }
        } else {
            cause = new TargetExistsException(target.getAbsolutePath());
        }
        throw new RenameException("Unknown error renaming " + source.getAbsolutePath() + " to "
                + target.getAbsolutePath(), cause);
    }

    /**
     * Core and maximum size are both poolSize, so the pool never grows or shrinks. The LIFO deque
     * runs the most recently queued task first, suiting image requests where the latest view
     * matters most; otherwise tasks run in FIFO order from an unbounded queue. Threads are named
     * with the given prefix and priority by PoolThreadFactory.
     */
    public static Executor createExecutor(int poolSize, int threadPriority, QueueProcessingType queueType) {
        BlockingQueue<Runnable> queue = queueType == QueueProcessingType.LIFO ? new LIFOLinkedBlockingDeque<>()
                : new LinkedBlockingQueue<>();
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue,
                new PoolThreadFactory(threadPriority, "uil-pool-"));
    }

    /**
     * skip may return 0 without being at end of stream, so a single read tells a stall from EOF
     * and counts as one skipped byte. Returns the number of bytes actually skipped: asking for 10
     * on a stream with 4 left returns 4.
     */
    public static long skipFully(InputStream inputStream, long count) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException();
        }
        checkArgument(count >= 0L);
        long remaining = count;
        while (remaining > 0L) {
            long skipped = inputStream.skip(remaining);
            if (skipped <= 0L) {
                if (inputStream.read() == -1) {
                    return count - remaining;
                }
                skipped = 1L;
            }
            remaining -= skipped;
        }
        return count;
    }

    /**
     * Computes the index of a width pattern among all patterns with the same element count and
     * total width, limited by maxWidth per element and, with noNarrow, excluding patterns with no
     * narrow element. Patterns of total 3 with two elements: {1,2} gives 0 and {2,1} gives 1, from
     * C(1,0) = 1 counted once while the first element grows from 1 to 2. narrowMask marks the
     * current element while it is still one module wide.
     */
    public static int computeRssValue(int[] widths, int maxWidth, boolean noNarrow) {
        int elements = widths.length;
        int remainingWidth = 0;
        for (int width : widths) {
            remainingWidth += width;
        }
        int value = 0;
        int narrowMask = 0;
        for (int bar = 0; bar < elements - 1; bar++) {
            int barBit = 1 << bar;
            narrowMask |= barBit;
            int elementWidth = 1;
            while (elementWidth < widths[bar]) {
                int available = remainingWidth - elementWidth;
                int left = elements - bar;
                int subValue = binomialCoefficient(available - 1, left - 2);
                if (noNarrow && narrowMask == 0) {
                    int rest = left - 1;
                    if (available - rest >= rest) {
                        subValue -= binomialCoefficient(available - left, left - 2);
                    }
                }
                if (left - 1 > 1) {
                    int lessValue = 0;
                    for (int widest = available - (left - 2); widest > maxWidth; widest--) {
                        lessValue += binomialCoefficient(available - widest - 1, left - 3);
                    }
                    subValue -= (elements - 1 - bar) * lessValue;
                } else if (available > maxWidth) {
                    subValue--;
                }
                value += subValue;
                elementWidth++;
                narrowMask &= ~barBit;
            }
            remainingWidth -= elementWidth;
        }
        return value;
    }

    /**
     * Deletes children before their directory and returns only whether the top-level delete
     * succeeded; a child that could not be removed makes that final delete fail.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Copies in bufferSize chunks and reports progress through isCancelledByProgress before the
     * first read and after each chunk. When available() gives 0 or less, a nominal total of 512000
     * is used so progress can still be computed. A cancel returns false with the output partly
     * written and not flushed; a complete copy flushes and returns true.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream, CopyListener callback,
            int bufferSize) throws IOException {
        int total = inputStream.available();
        if (total <= 0) {
            total = 512000;
        }
        byte[] buffer = new byte[bufferSize];
        if (isCancelledByProgress(callback, 0, total)) {
            return false;
        }
        int current = 0;
        while (true) {
            int read = inputStream.read(buffer, 0, bufferSize);
            if (read == -1) {
                break;
            }
            outputStream.write(buffer, 0, read);
            current += read;
            if (isCancelledByProgress(callback, current, total)) {
                return false;
            }
        }
        outputStream.flush();
        return true;
    }

    /**
     * Returns null below API 23 and also when nothing is denied, never an empty list. The install
     * and overlay permissions are checked through their own APIs, and ANSWER_PHONE_CALLS and
     * READ_PHONE_NUMBERS are ignored below API 26, where they do not exist.
     */
    public static ArrayList<String> getDeniedPermissions(Context context, List<String> permissions) {
        boolean marshmallow = isMarshmallowOrLater();
        ArrayList<String> denied = null;
        if (!marshmallow) {
            return null;
        }
        for (String permission : permissions) {
            if (permission.equals("android.permission.REQUEST_INSTALL_PACKAGES")) {
                if (!canRequestInstall(context)) {
                    if (denied == null) {
                        denied = new ArrayList<>();
                    }
                    denied.add(permission);
                }
                continue;
            }
            if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                if (!canDrawOverlays(context)) {
                    if (denied == null) {
                        denied = new ArrayList<>();
                    }
                    denied.add(permission);
                }
                continue;
            }
            if ((!permission.equals("android.permission.ANSWER_PHONE_CALLS")
                    && !permission.equals("android.permission.READ_PHONE_NUMBERS") || isOreoOrLater())
                    && context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                if (denied == null) {
                    denied = new ArrayList<>();
                }
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Targets 1.5 times the requested size after raising it to at least 480 wide and 320 high. For
     * 720 by 1280 the target is 1080 by 1920, ratio 0.5625. The first pass picks the size within
     * 0.05 of that ratio whose height is nearest 1920, keeping the earlier one on ties; if none
     * matches, the second pass ignores ratio. A null or empty list gives null.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        int minHeight = height < 320 ? 320 : height;
        double minWidth = width < 480 ? 480 : width;
        int targetHeight = (int) (minHeight * 1.5);
        double targetWidth = (int) (minWidth * 1.5);
        double targetRatio = targetWidth / targetHeight;
        Camera.Size optimalSize = null;
        if (sizes == null) {
            return null;
        }
        double minDiff = Double.MAX_VALUE;
        double minRatioMatchDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.05 || !(Math.abs(size.height - targetHeight) < minRatioMatchDiff)) {
                continue;
            }
            minRatioMatchDiff = Math.abs(size.height - targetHeight);
            optimalSize = size;
        }
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    minDiff = Math.abs(size.height - targetHeight);
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    /**
     * The callback must be an ImageLoadTask. A finished task, or one neither interrupted nor
     * stale, lets the copy go on, and in the latter case posts a progress update when a listener
     * is set. An interrupted or stale task cancels only while under 75% done: 400 of 512000 bytes
     * cancels, 400000 does not. total must be non-zero, which copyStream guarantees.
     */
    public static boolean isCancelledByProgress(CopyListener progressCallback, int current, int total) {
        if (progressCallback != null) {
            ImageLoadTask imageLoadTask = (ImageLoadTask) progressCallback;
            boolean proceed;
            if (imageLoadTask.finished) {
                proceed = true;
            } else if (!imageLoadTask.isInterrupted() && !imageLoadTask.isStale()) {
                if (imageLoadTask.progressListener != null) {
                    ImageLoadTask.postTask(new ProgressRunnable(imageLoadTask, current, total), false,
                            imageLoadTask.handler, imageLoadTask.looper);
                }
                proceed = true;
            } else {
                proceed = false;
            }
            if (!proceed && current * 100 / total < 75) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loops until length bytes arrive or the stream ends and returns the count read, so a result
     * below length means end of stream; a length of 0 returns 0 without reading. Only a negative
     * length is rejected here, and bad offsets surface from the stream's read.
     */
    public static int readFully(InputStream inputStream, byte[] buffer, int offset, int length) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException();
        }
        if (buffer == null) {
            throw new NullPointerException();
        }
        if (length < 0) {
            throw new IndexOutOfBoundsException("len is negative");
        }
        int total = 0;
        while (total < length) {
            int read = inputStream.read(buffer, offset + total, length - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        return total;
    }

    public static Dialog showSimpleDialog(Context context, String message, boolean cancelable) {
        SimpleDialog simpleDialog = new SimpleDialog(context);
        // The message is kept on the dialog field and also pushed into messageView when that view
        // already exists.
        simpleDialog.message = message;
        TextView messageView = simpleDialog.messageView;
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
        simpleDialog.setCancelable(cancelable);
        simpleDialog.show();
        return simpleDialog;
    }

    /**
     * Scans the half-open range [from, to) for a cell equal to 1; indexes outside the row are
     * skipped and count as clear, so a range running past either edge still works.
     */
    public static boolean isRangeClear(byte[] row, int from, int to) {
        for (; from < to; from++) {
            if (from >= 0 && from < row.length && row[from] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same check down one column: from and to index rows of grid, and rows outside the grid count
     * as clear.
     */
    public static boolean isColumnClear(byte[][] grid, int column, int from, int to) {
        for (; from < to; from++) {
            if (from >= 0 && from < grid.length && grid[from][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only on API 23 or later when the permission is denied and no rationale should be shown,
     * which is the case both before the first request and after the user chose not to be asked
     * again. The install and overlay permissions always give false because they are granted
     * through settings screens.
     */
    public static boolean shouldRequestPermission(Activity activity, String permission) {
        if (!permission.equals("android.permission.REQUEST_INSTALL_PACKAGES")
                && !permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
            if ((permission.equals("android.permission.ANSWER_PHONE_CALLS")
                    || permission.equals("android.permission.READ_PHONE_NUMBERS")) && !isOreoOrLater()) {
                return false;
            }
            if (isMarshmallowOrLater() && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks ahead from start to choose an encoding mode 0 to 5 by summing per-character costs for
     * each mode. Leaving the current mode costs 1 up front (1.25 for mode 5). From "1234" in mode
     * 0, digits cost 0.5 each, so mode 0 totals 2 against 4 for modes 1 to 4 and 6 for mode 5
     * after rounding up, and 0 is returned after the fourth character. A start at or past the end
     * keeps currentMode.
     */
    public static int computeWordBreak(CharSequence sequence, int start, int currentMode) {
        if (start >= sequence.length()) {
            return currentMode;
        }
        float[] charCounts;
        if (currentMode == 0) {
            charCounts = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.25F};
        } else {
            charCounts = new float[]{1.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.25F};
            charCounts[currentMode] = 0.0F;
        }
        int charsProcessed = 0;
        while (true) {
            int position = start + charsProcessed;
            // At the end of the text, mode 0 wins any tie for the minimum; otherwise a unique
            // minimum picks 5, 4, 2 or 3 in that order, and anything else falls back to 1.
            if (position == sequence.length()) {
                byte[] mins = new byte[6];
                int[] intCharCounts = new int[6];
                int min = findMinimums(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
                int minCount = 0;
                for (int i = 0; i < 6; i++) {
                    minCount += mins[i];
                }
                if (intCharCounts[0] == min) {
                    return 0;
                }
                if (minCount == 1 && mins[5] > 0) {
                    return 5;
                }
                if (minCount == 1 && mins[4] > 0) {
                    return 4;
                }
                if (minCount == 1 && mins[2] > 0) {
                    return 2;
                }
                if (minCount == 1 && mins[3] > 0) {
                    return 3;
                }
                return 1;
            }
            char c = sequence.charAt(position);
            charsProcessed++;
            // Mode 0 packs two digits per unit, so a digit adds 0.5; any other character first
            // rounds the running cost up to a whole unit and then adds 1, or 2 for characters 128
            // to 255.
            if (isDigitChar(c)) {
                charCounts[0] = (float) (charCounts[0] + 0.5);
            } else if (isLatin1Supplement(c)) {
                charCounts[0] = (int) Math.ceil(charCounts[0]);
                charCounts[0] += 2.0F;
            } else {
                charCounts[0] = (int) Math.ceil(charCounts[0]);
                charCounts[0] += 1.0F;
            }
            if (c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z') {
                charCounts[1] += 0.6666667F;
            } else if (isLatin1Supplement(c)) {
                charCounts[1] += 2.6666667F;
            } else {
                charCounts[1] += 1.3333334F;
            }
            if (c == ' ' || c >= '0' && c <= '9' || c >= 'a' && c <= 'z') {
                charCounts[2] += 0.6666667F;
            } else if (isLatin1Supplement(c)) {
                charCounts[2] += 2.6666667F;
            } else {
                charCounts[2] += 1.3333334F;
            }
            if (isValidChar(c)) {
                charCounts[3] += 0.6666667F;
            } else if (isLatin1Supplement(c)) {
                charCounts[3] += 4.3333335F;
            } else {
                charCounts[3] += 3.3333333F;
            }
            if (c >= ' ' && c <= '^') {
                charCounts[4] += 0.75F;
            } else if (isLatin1Supplement(c)) {
                charCounts[4] += 4.25F;
            } else {
                charCounts[4] += 3.25F;
            }
            charCounts[5] += 1.0F;
            // Once four or more characters are counted, a decision is tried after each one: a
            // strict minimum for mode 0 wins, mode 5 wins when cheaper than mode 0 or when none of
            // modes 1 to 4 reach the minimum, and the other rules pick a unique minimum. If no
            // rule fires, scanning continues.
            if (charsProcessed >= 4) {
                int[] intCharCounts = new int[6];
                byte[] mins = new byte[6];
                findMinimums(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
                int minCount = 0;
                for (int i = 0; i < 6; i++) {
                    minCount += mins[i];
                }
                if (intCharCounts[0] < intCharCounts[5] && intCharCounts[0] < intCharCounts[1]
                        && intCharCounts[0] < intCharCounts[2] && intCharCounts[0] < intCharCounts[3]
                        && intCharCounts[0] < intCharCounts[4]) {
                    return 0;
                }
                if (intCharCounts[5] < intCharCounts[0] || mins[1] + mins[2] + mins[3] + mins[4] == 0) {
                    return 5;
                }
                if (minCount == 1 && mins[4] > 0) {
                    return 4;
                }
                if (minCount == 1 && mins[2] > 0) {
                    return 2;
                }
                if (minCount == 1 && mins[3] > 0) {
                    return 3;
                }
                if (intCharCounts[1] + 1 < intCharCounts[0] && intCharCounts[1] + 1 < intCharCounts[5]
                        && intCharCounts[1] + 1 < intCharCounts[4] && intCharCounts[1] + 1 < intCharCounts[2]) {
                    if (intCharCounts[1] < intCharCounts[3]) {
                        return 1;
                    }
                    // When modes 1 and 3 cost the same, the characters ahead decide: a carriage
                    // return, '*' or '>' before any character outside isValidChar favours mode 3,
                    // otherwise mode 1.
                    if (intCharCounts[1] == intCharCounts[3]) {
                        for (int next = start + charsProcessed + 1; next < sequence.length(); next++) {
                            char nextChar = sequence.charAt(next);
                            if (isSpecialChar(nextChar)) {
                                return 3;
                            }
                            if (!isValidChar(nextChar)) {
                                break;
                            }
                        }
                        return 1;
                    }
                }
            }
        }
    }

    /**
     * For a rotation of 90 or 270 degrees the sides are swapped before the check so it applies to
     * the displayed orientation; null info is treated as too small.
     */
    public static boolean isSizeValid(ImageInfo imageInfo) {
        if (imageInfo == null) {
            return false;
        }
        int rotation = imageInfo.rotationAngle;
        if (rotation != 90 && rotation != 270) {
            return isLargeEnough(imageInfo.width, imageInfo.height);
        }
        return isLargeEnough(imageInfo.height, imageInfo.width);
    }

    /**
     * Rounds each cost up into intCharCounts and marks in mins every mode tied at the lowest
     * value, clearing earlier marks when a lower one appears. Costs {2.0, 3.2, 1.5, ...} become
     * {2, 4, 2, ...}, and modes 0 and 2 are both marked if nothing is lower. min starts from the
     * caller's value, Integer.MAX_VALUE in this class.
     */
    public static int findMinimums(float[] charCounts, int[] intCharCounts, int min, byte[] mins) {
        Arrays.fill(mins, (byte) 0);
        for (int i = 0; i < 6; i++) {
            intCharCounts[i] = (int) Math.ceil(charCounts[i]);
            int current = intCharCounts[i];
            if (min > current) {
                Arrays.fill(mins, (byte) 0);
                min = current;
            }
            if (min == current) {
                mins[i]++;
            }
        }
        return min;
    }

    /**
     * Always throws. The code point is shown as four hex digits, so 'é' appears as 0x00e9.
     */
    public static void throwIllegalCharacter(char c) {
        String hex = Integer.toHexString(c);
        String padded = "0000".substring(0, 4 - hex.length()) + hex;
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + padded + ")");
    }

    public static int roundToInt(float value) {
        // Rounds half up for non-negative values; for negatives truncation moves toward zero, so
        // -1.7 gives -1.
        return (int) (value + 0.5F);
    }

    public static int scaleInt(int value) {
        // Truncates after scaling by 4/3: 3 gives 4 and 1536 gives 2048.
        return (int) (value * 1.3333334F);
    }

    /**
     * Opens the named file in private mode; if reading fails, for example because the key holds a
     * different type and getInt throws ClassCastException, the error is reported and the given
     * default comes back.
     */
    public static int getPrefsInt(Context context, String name, String key, int defaultValue) {
        try {
            defaultValue = context.getSharedPreferences(name, 0).getInt(key, defaultValue);
        } catch (Throwable e) {
            ErrorReporter.report(e, "SpUtil", "getPrefsInt");
        }
        return defaultValue;
    }

    /**
     * A missing key, JSON null or a value that cannot be read as an int all give 0, so 0 cannot be
     * told apart from a stored 0.
     */
    public static int optInt(JSONObject object, String key) {
        if (object != null && !object.isNull(key)) {
            try {
                return object.getInt(key);
            } catch (JSONException e) {
                return 0;
            }
        }
        return 0;
    }

    public static long combineToLong(int high, int low) {
        // low is masked to 32 bits so a negative low does not fill the high half with ones: high 1
        // and low -1 give 0x00000001FFFFFFFF.
        return low & 0xffffffffL | (high & 0xffffffffL) << 32;
    }

    public static long getStoredLong(Context context, String name, String key, long defaultValue) {
        try {
            defaultValue = context.getSharedPreferences(name, 0).getLong(key, defaultValue);
        } catch (Throwable e) {
            ErrorReporter.report(e, "SpUtil", "getPrefsLong");
        }
        return defaultValue;
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context, String name) {
        // Each call returns a new editor; nothing is saved until it is passed to applyEditor or
        // committed.
        return context.getSharedPreferences(name, 0).edit();
    }

    public static CacheParams getOrCreateHolder(WeakReference<CacheParams> reference) {
        // A null or cleared reference yields a fresh CacheParams that is not stored anywhere, so
        // the caller must keep its own reference to reuse it.
        return (reference == null || reference.get() == null ? new WeakReference<>(new CacheParams()) : reference).get();
    }

    /**
     * Parameter types come from the runtime classes of args, with Integer, Boolean and Double
     * mapped to int, boolean and double; a method declared with Integer, long or float parameters
     * will not match, and a null argument throws. Lookup errors propagate, while exceptions raised
     * by the invoked method are reported and turn the result into null.
     */
    public static Object invokeMethod(Object target, Class<?> type, String methodName, Object... args) throws Exception {
        Class<?>[] parameterTypes = new Class<?>[args.length];
        int length = args.length;
        for (int i = 0; i < length; i++) {
            parameterTypes[i] = args[i].getClass();
            if (parameterTypes[i] == Integer.class) {
                parameterTypes[i] = int.class;
            }
            if (parameterTypes[i] == Boolean.class) {
                parameterTypes[i] = boolean.class;
            }
            if (parameterTypes[i] == Double.class) {
                parameterTypes[i] = double.class;
            }
        }
        Method declaredMethod = type.getDeclaredMethod(methodName, parameterTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        Object result = null;
        try {
            result = declaredMethod.invoke(target, args);
        } catch (Throwable e) {
            try {
                if (e instanceof InvocationTargetException) {
                    ErrorReporter.report(((InvocationTargetException) e).getTargetException(), "Reflect",
                            "invokeMethod " + methodName);
                }
            } catch (Throwable logError) {
            }
        }
        return result;
    }

    /**
     * Looks up the method on the target's own class only and swallows every failure, so null means
     * either a null return value or an error.
     */
    public static Object invokeMethodByName(Object target, String methodName, Object... args) {
        Object result = null;
        try {
            result = invokeMethod(target, target.getClass(), methodName, args);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * getField finds public fields only, inherited ones included; for a static field the object
     * passed to get is ignored.
     */
    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> type = Class.forName(className);
        Field field = type.getField(fieldName);
        field.setAccessible(true);
        return field.get(type);
    }

    /**
     * Returns the current milliseconds with the second-to-last digit replaced by the flag, so
     * "9876543" with flag 0 becomes "9876503". If anything fails the error is reported and null is
     * returned.
     */
    public static String getTimestampWithFlag() {
        String timestamp = null;
        try {
            timestamp = String.valueOf(System.currentTimeMillis());
            String flag = !DeviceUtils.isTimeFlagSet() ? "0" : "1";
            int length = timestamp.length();
            // the second to last digit carries the flag
            timestamp = timestamp.substring(0, length - 2) + flag + timestamp.substring(length - 1);
        } catch (Throwable e) {
            ErrorReporter.report(e, "CI", "TS");
        }
        return timestamp;
    }

    /**
     * Drops the last three characters of timestamp, turning a 13-digit millisecond value from
     * getTimestampWithFlag into seconds and discarding the flag digit: "1234567890123" gives
     * "1234567890". The app key, that value and content are joined with ':' and hashed by
     * md5Encode; a null timestamp ends in null.
     */
    public static String getSignatureHeader(Context context, String timestamp, String content) {
        String signature;
        try {
            signature = md5Encode(DeviceUtils.getAppKey(context) + ":" + timestamp.substring(0, timestamp.length() - 3)
                    + ":" + content);
        } catch (Throwable e) {
            ErrorReporter.report(e, "CI", "Sco");
            signature = null;
        }
        return signature;
    }

    public static String getPrefsString(Context context, String name, String key, String defaultValue) {
        try {
            defaultValue = context.getSharedPreferences(name, 0).getString(key, defaultValue);
        } catch (Throwable e) {
            ErrorReporter.report(e, "SpUtil", "getPrefsInt");
        }
        return defaultValue;
    }

    public static String getStatisticUrl(String path, String baseUrl) {
        // An empty or null base falls back to the built-in base URL; path is appended as is, so
        // the base must end with '/' and path must not start with one.
        return (TextUtils.isEmpty(baseUrl) ? "https://statistic.example/" : baseUrl) + path;
    }

    /**
     * Decodes Base64 into X.509 SubjectPublicKeyInfo bytes and builds the key with the algorithm
     * named by the decoded literal. A missing algorithm, a malformed key and null input each
     * become a plain Exception with its own message.
     */
    public static PublicKey loadPublicKey(String publicKeyBase64) throws Exception {
        try {
            byte[] keyBytes = Base64Helper.decodeBase64(publicKeyBase64);
            return KeyFactory.getInstance(CodecUtils.decodeLiteral("EUlNB")).generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * Only fills fields; the entry limit is clamped later by saveDataToCache, and the directory is
     * created only when something is saved.
     */
    public static void configureCacheParams(Context context, CacheParams params, String name, int maxEntries,
            int appVersion, String signKey) {
        params.directory = CachePaths.getDirectory(context, name);
        params.maxEntries = maxEntries;
        params.appVersion = appVersion;
        params.signKey = signKey;
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        // apply writes asynchronously, so a value read back right away comes from memory while the
        // disk write may still be pending.
        if (editor == null) {
            return;
        }
        editor.apply();
    }

    public static void putPrefsInt(SharedPreferences.Editor editor, String key, int value) {
        try {
            editor.putInt(key, value);
        } catch (Throwable e) {
            ErrorReporter.report(e, "SpUtil", "setPrefsInt");
        }
    }

    public static void putPrefsLong(SharedPreferences.Editor editor, String key, long value) {
        try {
            editor.putLong(key, value);
        } catch (Throwable e) {
            ErrorReporter.report(e, "SpUtil", "setPrefsLong");
        }
    }

    public static void putPrefsString(SharedPreferences.Editor editor, String key, String value) {
        try {
            editor.putString(key, value);
        } catch (Throwable e) {
            ErrorReporter.report(e, "SpUtil", "setPrefsStr");
        }
    }

    public static void putPrefsBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        try {
            editor.putBoolean(key, value);
        } catch (Throwable e) {
            ErrorReporter.report(e, "SpUtil", "updatePrefsBoolean");
        }
    }

    /**
     * Every field writes a length byte even when the value is null or empty, written as 0 with no
     * data, so readers always see one entry per field in order. "abc" is written as length 3
     * followed by its bytes.
     */
    public static void writeStringField(ByteArrayOutputStream stream, String value) {
        if (!TextUtils.isEmpty(value)) {
            // the length byte is capped at 255
            CodecUtils.writeField(stream, value.getBytes().length > 255 ? (byte) -1 : (byte) value.getBytes().length,
                    CodecUtils.stringToBytes(value));
            return;
        }
        CodecUtils.writeField(stream, (byte) 0, new byte[0]);
    }

    /**
     * Each save, update, delete or expire record becomes a FullCacheItem with its key, value and
     * time; records of any other type are skipped. The batch goes to CacheStore under the class
     * lock shared with the lookups.
     */
    public static synchronized void updateItems(List<CacheRecord> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<CacheItem> items = new ArrayList<>(list.size());
            for (CacheRecord baseData : list) {
                FullCacheItem fullCacheItem;
                if (baseData instanceof SaveRecord) {
                    SaveRecord saveData = (SaveRecord) baseData;
                    fullCacheItem = new FullCacheItem(saveData.key, saveData.value, saveData.time);
                } else if (baseData instanceof UpdateRecord) {
                    UpdateRecord updateData = (UpdateRecord) baseData;
                    fullCacheItem = new FullCacheItem(updateData.key, updateData.value, updateData.time);
                } else if (baseData instanceof DeleteRecord) {
                    DeleteRecord deleteData = (DeleteRecord) baseData;
                    fullCacheItem = new FullCacheItem(deleteData.key, deleteData.value, deleteData.time);
                } else {
                    if (!(baseData instanceof ExpireRecord)) {
                        continue;
                    }
                    ExpireRecord expireData = (ExpireRecord) baseData;
                    fullCacheItem = new FullCacheItem(expireData.key, expireData.value, expireData.time);
                }
                items.add(fullCacheItem);
            }
            CacheStore.getInstance().addItems(items);
        }
    }

    public static boolean getPrefsBoolean(Context context, String name, String key, boolean defaultValue) {
        try {
            defaultValue = context.getSharedPreferences(name, 0).getBoolean(key, defaultValue);
        } catch (Throwable e) {
            ErrorReporter.report(e, "SpUtil", "getPrefsBoolean");
        }
        return defaultValue;
    }

    public static boolean isValidString(String text) {
        // Rejects null, blank text and exactly "null"; unlike isEmptyString the "null" check is
        // not trimmed.
        return text != null && !"".equals(text.trim()) && !"null".equals(text);
    }

    /**
     * Expects byte 0 as a header that is ignored, bytes 1 to 16 as the IV and the rest as
     * ciphertext, so a 49-byte input decrypts 32 bytes of ciphertext. Mode 2 is
     * Cipher.DECRYPT_MODE, and padding or key errors propagate as GeneralSecurityException.
     */
    public static byte[] aesDecrypt(SecretKey secretKey, byte[] cipherText) throws GeneralSecurityException {
        if (secretKey == null || cipherText == null) {
            throw new NullPointerException("key or cipherText must not be null.");
        }
        // the IV follows a one byte header
        byte[] iv = Arrays.copyOfRange(cipherText, 1, 17);
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(2, secretKey, new IvParameterSpec(iv));
        return instance.doFinal(cipherText, iv.length + 1, cipherText.length - iv.length - 1);
    }

    /**
     * Changes the array in place and returns the same array. A negative shift moves bits left and
     * drops overflow; a positive one is an arithmetic right shift that copies the sign bit, so
     * 0x90 shifted by 2 becomes 0xE4.
     */
    public static byte[] shiftBytes(byte[] bytes, int shift) {
        if (bytes == null) {
            throw new NullPointerException("bytes must not be null.");
        }
        for (int i = 0; i < bytes.length; i++) {
            if (shift < 0) {
                bytes[i] <<= -shift;
            } else {
                bytes[i] >>= shift;
            }
        }
        return bytes;
    }

    /**
     * Returns null on any failure, including an unknown algorithm name, and reports it.
     */
    public static byte[] digest(byte[] data, String algorithm) {
        byte[] result;
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            instance.update(data);
            result = instance.digest();
        } catch (Throwable e) {
            ErrorReporter.report(e, "MD5", "gmb");
            result = null;
        }
        return result;
    }

    /**
     * Returns a new array and leaves both inputs unchanged; lengths must match exactly.
     */
    public static byte[] xorBytes(byte[] left, byte[] right) {
        if (left == null || right == null) {
            throw new NullPointerException("left or right must not be null.");
        }
        if (left.length != right.length) {
            throw new IllegalArgumentException("left and right must be the same length.");
        }
        byte[] result = new byte[left.length];
        for (int i = 0; i < left.length; i++) {
            result[i] = (byte) (left[i] ^ right[i]);
        }
        return result;
    }

    public static int invokeForInt(Object target, String methodName, Object... args) throws Exception {
        // Unboxing throws NullPointerException when the invocation failed or returned null,
        // because invokeMethodByName reports both as null.
        return (Integer) invokeMethodByName(target, methodName, args);
    }

    /**
     * Returns local midnight of the day containing time in the default time zone; fields 11 to 14
     * are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
     */
    public static long getDayStart(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(time));
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Each removal becomes a KeyCacheItem with key and time only, and the batch is removed under
     * the same class lock as updateItems.
     */
    public static synchronized void updateList(List<RemoveRecord> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<CacheItem> items = new ArrayList<>(list.size());
            for (RemoveRecord removeData : list) {
                items.add(new KeyCacheItem(removeData.key, removeData.time));
            }
            CacheStore.getInstance().removeItems(items);
        }
    }

    public static boolean isDigitChar(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Characters 128 to 255 cost extra in every mode of computeWordBreak except mode 5.
     */
    public static boolean isLatin1Supplement(char c) {
        return c >= '\u0080' && c <= '\u00ff';
    }

    /**
     * Produces the same lowercase 32-character hex as md5Hex for the same text, adding 256 to
     * negative bytes and padding values below 16 with a leading zero.
     */
    public static String md5HexString(String text) {
        StringBuffer buffer;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(text.getBytes());
            byte[] digest = instance.digest();
            buffer = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(value));
            }
        } catch (NoSuchAlgorithmException e) {
            buffer = null;
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static boolean isSpecialChar(char c) {
        // Carriage return, '*' and '>' are the characters that make computeWordBreak prefer mode 3
        // on a tie.
        return c == '\r' || c == '*' || c == '>';
    }

    /**
     * Hashes the bytes from CodecUtils.stringToBytes with the algorithm named by the decoded
     * literal; a null text returns null, and provider or encoding errors reach the caller, which
     * md5Encode catches.
     */
    public static byte[] md5Bytes(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        MessageDigest instance = MessageDigest.getInstance(CodecUtils.decodeLiteral("ETUQ1"));
        instance.update(CodecUtils.stringToBytes(text));
        return instance.digest();
    }

    /**
     * Because of erasure the cast to T is not checked, so a checked exception leaves unchanged and
     * unwrapped; the method never returns, and callers write "throw rethrowUnchecked(e)" only so
     * the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
