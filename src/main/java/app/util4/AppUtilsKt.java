/*
 * Static helpers used across the app for string masking and validation, unit conversion, image
 * loading, cached server menu and template data, encrypted config storage, permission requests
 * with rationale dialogs, opening modules by menu code, status bar styling, and a set of
 * Kotlin-style collection and text helpers. The two response handlers write menuVersion and
 * templateVersion only after their payloads are stored, and clear them on failure, so
 * isMenuDataReady reports whether both caches are usable. handleMenuListResponse also rebuilds the
 * shared ZjsyApplication.cityModules map, keyed by menu code. Config values pass through
 * saveConfig and getConfigValue, which encrypt both keys and values, and every save recomputes the
 * gray and theme flags in the "data" preferences. The permission helpers share checkCaller and the
 * two fragment-manager lookups, so each accepts an Activity, a support Fragment or a platform
 * Fragment.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.activities.bicycle.BicycleActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.MenuBean;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.utils.view.StatusBarView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.utils.L;
import app.map.navigation.Coordinate;
import app.map.navigation.MultiKeyComparator;
import app.net.ServerAddress;
import app.net.response.ApiResult;
import app.net.response.ResultDispatcher;
import app.prefs.PreferenceStore;
import app.push.ToastRunnable;
import app.image.loader.BackgroundImageListener;
import app.image.loader.ResourceImageListener;
import app.ui.dialog2.RealNameAuthDialog;
import app.util2.TextHelper;
import app.util5.AuthLaunchListener;
import app.util5.AuthResultLaunchListener;
import app.util5.CipherUtils;
import app.util5.MenuTypeToken;
import app.util5.ModuleRouter;
import app.util5.PosterShareTask;
import app.util5.prefs.UserPrefs;
import app.util5.permission.PermissionTracker;
import wxshare.WxShareHelper;

import kotlin.Pair;
import java.util.Arrays;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.reflect.KClass;
import kotlin.sequences.Sequence;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.RationaleDialogClickListener;
import pub.devrel.easypermissions.RationaleDialogFragment;
import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public final class AppUtilsKt {
    public static Handler handler;

    /**
     * Escapes each regex metacharacter in the list with a backslash so the text can be compiled as
     * a literal pattern, as highlightText does. For example, "a.b(c)" becomes "a\.b\(c\)". Null or
     * empty input is returned unchanged.
     */
    public static String escapeRegex(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The backslash must be first in this list. If it came later, the backslashes added
            // for earlier characters would be escaped a second time, so "." would end up as "\\."
            // instead of "\.".
            String[] strArr = new String[14];
            strArr[0] = "\\";
            strArr[1] = "$";
            strArr[2] = "(";
            strArr[3] = ")";
            strArr[4] = "*";
            strArr[5] = "+";
            strArr[6] = ".";
            strArr[7] = "[";
            strArr[8] = "]";
            strArr[9] = "?";
            strArr[10] = "^";
            strArr[11] = "{";
            strArr[12] = "}";
            strArr[13] = "|";
            for (String special : strArr) {
                if (str.contains(special)) {
                    str = str.replace(special, "\\" + special);
                }
            }
        }
        return str;
    }

    /**
     * Masks the middle four characters of an 11-character value, so "13812345678" becomes
     * "138****5678". Any other length, and null or empty input, is returned unchanged.
     */
    public static String maskPhone(String phone) {
        if (StringUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2");
    }

    // Keeps the first 8 characters and the last one, masking the rest with '*'.
    public static String maskKeepPrefix(String keepString) {
        if (!StringUtils.isNotBlank(keepString)) {
            return keepString;
        }
        String leftString = StringUtils.left(keepString, 8);
        String rightString = StringUtils.right(keepString, 1);
        // Worked example for 12 characters, "ABCDEFGHIJKL": left gives "ABCDEFGH" and right gives
        // "L". leftPad makes "***********L", and removing the leading eight stars leaves "***L",
        // so the result is "ABCDEFGH***L". At exactly 9 characters, all the padding is removed and
        // the value comes back unmasked.
        return leftString + StringUtils.removeStart(StringUtils.leftPad(rightString, StringUtils.length(keepString), "*"), "********");
    }

    /**
     * A null or empty url decodes the fallback resource straight into the view's image bitmap.
     * Otherwise the app's image loader fetches the url, and ResourceImageListener handles the
     * result, with the fallback id passed along.
     */
    public static void loadImageOrDefault(ImageView imageView, String imageUrl, int defaultResId) {
        if (imageUrl == null || imageUrl.equals("")) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(IpApplication.getInstance().getResources(), defaultResId));
            return;
        }
        IpApplication.getInstance().getImageLoader().get(imageUrl, new ResourceImageListener(imageView, defaultResId), 1404, 560);
    }

    /**
     * Does nothing for a null or empty url. The "" + prefix makes each extra a String, so a null
     * key or title is sent as the text "null".
     */
    public static void openWebActivity(Context context, String key, String title, String url) {
        if (url != null && !url.equals("")) {
            Intent intent = new Intent(context, MoudleWebActivity.class);
            intent.putExtra("key", "" + key);
            intent.putExtra("title", "" + title);
            intent.putExtra("url", "" + url);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the share helper and the WeChat API object, then hands the url, bitmap and size
     * values to PosterShareTask together with the target scene, and runs it with no string
     * arguments.
     */
    public static void shareToWeChat(Context context, int scene, String urlStr, Bitmap bitmap, int size, int height) {
        WxShareHelper shareHelper = WxShareHelper.getInstance(context, "YOUR_WECHAT_APP_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        PosterShareTask shareTask = new PosterShareTask(urlStr, bitmap, shareHelper, size, height, api, scene);
        shareTask.execute(new String[0]);
    }

    /**
     * Unlike loadImageOrDefault, this sets the view's background, not its image bitmap. The
     * fallback drawable is used for a null or empty url, and otherwise BackgroundImageListener
     * receives the loaded url.
     */
    public static void loadImage(ImageView imageView, String imageUrl, int defaultResId) {
        if (imageUrl == null || imageUrl.equals("")) {
            imageView.setBackground(ContextCompat.getDrawable(IpApplication.getInstance(), defaultResId));
        } else {
            IpApplication.getInstance().getImageLoader().get(imageUrl, new BackgroundImageListener(imageUrl, imageView, defaultResId), 1404, 560);
        }
    }

    /**
     * Sets the GridView's height to the total of one measured item per row plus a fixed dimension
     * per row. This lets the grid show all its rows without scrolling, for example inside another
     * scroll container. numColumns must not be zero, or the division throws ArithmeticException.
     */
    public static void setGridViewHeight(Context context, GridView gridView, BaseAdapter baseAdapter, int itemCount, int numColumns) {
        // Rows are itemCount divided by numColumns, rounded up. For example, 7 items in 3 columns
        // gives 2 remainder 1, so 3 rows.
        int remainder = itemCount % numColumns;
        int rows = itemCount / numColumns;
        if (remainder != 0) {
            rows++;
        }
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            // The adapter view at position row is used as that row's sample. Each is measured with
            // an unspecified spec (0, 0), so it reports its natural height.
            View itemView = baseAdapter.getView(row, null, gridView);
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        // Despite the variable name, this is the full height: for example, 3 rows of 100px with a
        // 10px dimension give 300 + 30 = 330px.
        int gridViewPadding = totalHeight + (rows * (context.getResources().getDimensionPixelSize(R.dimen.app_utils_kt_dimen)));
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = gridViewPadding;
        gridView.setLayoutParams(params);
    }

    /**
     * True only for 11 digits whose first digit is 1. Pattern.matches throws NullPointerException
     * on a null argument.
     */
    public static boolean isValidPhone(String phone) {
        return Pattern.matches("^((1[0-9]))\\d{9}$", phone);
    }

    /**
     * Accepts exactly 18 digits, exactly 15 digits, or 17 digits followed by an uppercase X. A
     * lowercase x does not match.
     */
    public static boolean isValidIdCard(String idCard) {
        return Pattern.matches("(^(\\d{18,18}|\\d{15,15}|\\d{17,17}X)$)", idCard);
    }

    /**
     * Scales by the font scale density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel. For example, 15sp at scale 1.5 gives 22.5 + 0.5, which is 23.
     */
    public static int spToPx(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((spValue * scale) + 0.5f);
    }

    /**
     * Parses the "value" JSON string from the response and caches its sections in user
     * preferences. templateVersion is recorded only when every section has been stored, so a
     * partly written template is never marked current.
     */
    public static void handleTemplateListResponse(Context context, ApiResult apiResult) {
        try {
            JSONObject result = (JSONObject) apiResult.data;
            String templateVersion = result.optString("templateVersion");
            String value = result.optString("value");
            // An empty or missing value stores nothing, not even templateVersion, so the version
            // already cached stays in place.
            if (value != null && !value.equals("")) {
                JSONObject template = new JSONObject(value);
                String citygrid = template.optString("more");
                String personality = template.optString("personality");
                String myTop = template.optString("my_top");
                String myMid = template.optString("my_mid");
                String elder = template.optString("elder");
                PreferenceStore.getInstance(context).putUserValue("overall_newly", template.optString("overall_newly"));
                // The non-short-circuit & makes every putUserValue run even after one returns
                // false. The version is written only if all six writes report success.
                // overall_newly is stored earlier and is not part of this check.
                if (!(PreferenceStore.getInstance(context).putUserValue("citygrid", citygrid) & true & PreferenceStore.getInstance(context).putUserValue("homelist", personality) & PreferenceStore.getInstance(context).putUserValue("lc_template", template.toString()) & PreferenceStore.getInstance(context).putUserValue("my_top", myTop) & PreferenceStore.getInstance(context).putUserValue("my_mid", myMid) & PreferenceStore.getInstance(context).putUserValue("elder", elder))) {
                    return;
                }
                PreferenceStore.getInstance(context).putUserValue("templateVersion", templateVersion);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse or cast failure the version is cleared, so isMenuDataReady returns
            // false until a template is stored successfully.
            PreferenceStore.getInstance(context).putUserValue("templateVersion", "");
        }
    }

    /**
     * Checks the permissions in order and stops at the first one that needs a rationale. If one
     * does, it shows a dialog whose buttons go back through RationaleDialogClickListener with the
     * same permissions and request code. If none does, it requests all the permissions directly.
     * checkCaller runs first, so an unsupported caller throws before anything is shown.
     */
    public static void requestPermissionsWithRationale(Object caller, String message, int requestCode, String... permissions) {
        boolean shouldShowRationale = false;
        checkCaller(caller);
        int length = permissions.length;
        int index = 0;
        // The loop exits either after the last permission or as soon as shouldShowRationale
        // becomes true. A support Fragment with no host activity counts as not needing a
        // rationale.
        while (true) {
            if (index >= length) {
                break;
            } else if (shouldShowRationale) {
                break;
            } else {
                String perm = permissions[index];
                if (caller instanceof Activity) {
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) caller, perm);
                } else if (caller instanceof Fragment) {
                    Fragment fragment = (Fragment) caller;
                    FragmentActivity fragHost = fragment.getActivity();
                    if (fragHost != null) {
                        shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(fragHost, perm);
                    } else {
                        shouldShowRationale = false;
                    }
                } else if (caller instanceof android.app.Fragment) {
                    shouldShowRationale = ((android.app.Fragment) caller).shouldShowRequestPermissionRationale(perm);
                } else {
                    shouldShowRationale = false;
                }
                if (shouldShowRationale) {
                    break;
                }
                index++;
            }
        }
        // The dialog host is chosen in a fixed order: the support fragment manager first, then the
        // platform fragment manager, and finally a plain AlertDialog on the caller's activity.
        if (shouldShowRationale) {
            // Only FragmentActivity and support Fragment callers get a support manager, so they
            // take this branch. A plain FragmentActivity also has a platform manager, but it never
            // reaches that branch.
            if (getSupportFragmentManager(caller) != null) {
                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager(caller);
                RationaleDialogFragmentCompat supportFragment = new RationaleDialogFragmentCompat();
                Bundle args = new Bundle();
                args.putInt("positiveButton", android.R.string.ok);
                args.putInt("negativeButton", android.R.string.cancel);
                args.putString("rationaleMsg", message);
                args.putInt("requestCode", requestCode);
                args.putStringArray("permissions", permissions);
                supportFragment.setArguments(args);
                supportFragment.show(fm, "RationaleDialogFragmentCompat");
            } else if (getFragmentManager(caller) != null) {
                FragmentManager fm2 = getFragmentManager(caller);
                DialogFragment fragment = new RationaleDialogFragment();
                Bundle args2 = new Bundle();
                args2.putInt("positiveButton", android.R.string.ok);
                args2.putInt("negativeButton", android.R.string.cancel);
                args2.putString("rationaleMsg", message);
                args2.putInt("requestCode", requestCode);
                args2.putStringArray("permissions", permissions);
                fragment.setArguments(args2);
                fragment.show(fm2, "RationaleDialogFragmentCompat");
            } else {
                // Used when neither fragment manager is available. The caller's activity becomes
                // the dialog context.
                Activity context = null;
                if ((caller instanceof Activity)) {
                    context = (Activity) caller;
                } else if ((caller instanceof Fragment)) {
                    context = ((Fragment) caller).getActivity();
                } else if ((caller instanceof android.app.Fragment)) {
                    context = ((android.app.Fragment) caller).getActivity();
                }
                if (context == null) {
                    // A Fragment that is no longer attached has no activity, so no dialog can be
                    // built and the request fails loudly instead of being dropped.
                    throw new IllegalStateException("Can't show rationale dialog for null Activity");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog cannot be cancelled, so the user must press one of the two buttons,
                // and each button is wired to a RationaleDialogClickListener with the same
                // request.
                builder.setCancelable(false);
                builder.setMessage(message);
                RationaleDialogClickListener positivePermissionListener = new RationaleDialogClickListener(caller, permissions, requestCode);
                builder.setPositiveButton(android.R.string.ok, positivePermissionListener);
                RationaleDialogClickListener negativePermissionListener = new RationaleDialogClickListener(caller, permissions, requestCode);
                builder.setNegativeButton(android.R.string.cancel, negativePermissionListener);
                builder.create().show();
            }
        } else {
            // No permission needs an explanation, so the system prompt is requested right away.
            requestPermissions(caller, permissions, requestCode);
        }
    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel. For
     * example, 3dp at density 1.5 gives 4.5 + 0.5, which is 5.
     */
    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dipValue * scale) + 0.5f);
    }

    /**
     * Computes the same value as dipToPx.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dipValue * scale) + 0.5f);
    }

    /**
     * Uses TypedValue.applyDimension and then truncates instead of rounding. At density 1.5, 3dp
     * gives 4 here but 5 from dipToPx.
     */
    public static int applyDipDimension(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Parses the response into a MenuBean, rebuilds the in-memory module map from its menu list,
     * and caches the menu JSON together with its version.
     */
    public static void handleMenuListResponse(Context context, ApiResult apiResult) {
        try {
            Gson gson = new Gson();
            MenuBean menuBean = gson.fromJson(apiResult.data.toString(), MenuBean.class);
            List<ZjsyCityModuleEntity> cityModuleEntities = menuBean.getMenuList();
            JsonObject menuJson = new Gson().toJsonTree(menuBean, new MenuTypeToken().getType()).getAsJsonObject();
            int size = cityModuleEntities.size();
            // An empty menu list leaves the existing module map and the cached menu and version
            // unchanged. A null list throws inside the try and clears menuVersion.
            if (size > 0) {
                ZjsyApplication.cityModules.clear();
                for (int i = 0; i < size; i++) {
                    // Entries are keyed by menu code. If two entries share a code, the later one
                    // replaces the earlier one.
                    ZjsyApplication.cityModules.put(cityModuleEntities.get(i).getMenuCode(), cityModuleEntities.get(i));
                }
                // menuVersion is written only after the menu JSON is saved successfully, so a
                // stored version always has a stored menu to go with it.
                boolean saved = PreferenceStore.getInstance(context).putUserValue("menu", menuJson.toString());
                if (saved) {
                    PreferenceStore.getInstance(context).putUserValue("menuVersion", menuBean.getMenuVersion());
                }
            }
        } catch (Exception e) {
            // On any failure the version is cleared, so isMenuDataReady returns false and the menu
            // will be fetched again.
            PreferenceStore.getInstance(context).putUserValue("menuVersion", "");
            e.printStackTrace();
        }
    }

    /**
     * Stores an encrypted key/value pair in the config preferences with a synchronous commit. It
     * then recomputes three boolean flags in the "data" preferences from the stored config,
     * whichever key was saved.
     */
    public static void saveConfig(Context context, String key, String value) {
        UserPrefs preferenceUtil = UserPrefs.getInstance(context);
        // Keys are encrypted as well as values, so reads must encrypt the key in the same way to
        // find the entry, as getConfigValue does.
        String k = CipherUtils.encrypt(key);
        String v = CipherUtils.encrypt(value);
        SharedPreferences.Editor editor = preferenceUtil.context.getSharedPreferences("ZjsyDataDictionary_CONFIG", Context.MODE_PRIVATE).edit();
        editor.putString(k, v);
        // commit writes synchronously, so the getConfigValue calls just below already see this
        // value.
        editor.commit();
        // isGray becomes true only when is_gray is stored as the exact text "true". If it is
        // missing or holds any other value, the flag is reset to false.
        if (hasConfigValue(context, "is_gray") && "true".equals(getConfigValue(context, "is_gray"))) {
            SharedPreferences.Editor editor2 = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            editor2.putBoolean("isGray", true);
            editor2.commit();
        } else {
            SharedPreferences.Editor editor3 = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            editor3.putBoolean("isGray", false);
            editor3.commit();
        }
        // Follows the same rule for is_sp_gray, which sets the isSpGray flag.
        if (hasConfigValue(context, "is_sp_gray") && "true".equals(getConfigValue(context, "is_sp_gray"))) {
            SharedPreferences.Editor editor4 = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            editor4.putBoolean("isSpGray", true);
            editor4.commit();
        } else {
            SharedPreferences.Editor editor5 = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            editor5.putBoolean("isSpGray", false);
            editor5.commit();
        }
        // A theme_configure of exactly "1" sets hasTheme. It also sends message 0 to the
        // application's cityHandler when that handler exists. Any other value only clears
        // hasTheme, without a message.
        if (hasConfigValue(context, "theme_configure") && "1".equals(getConfigValue(context, "theme_configure"))) {
            SharedPreferences.Editor editor6 = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            editor6.putBoolean("hasTheme", true);
            editor6.commit();
            ZjsyApplication application = ZjsyApplication.instance2;
            Handler cityHandler = application.cityHandler;
            if (cityHandler != null) {
                Message msg = cityHandler.obtainMessage();
                msg.what = 0;
                application.cityHandler.sendMessage(msg);
                return;
            }
            return;
        }
        SharedPreferences.Editor editor7 = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor7.putBoolean("hasTheme", false);
        editor7.commit();
    }

    /**
     * Encrypts the key to find the stored entry and decrypts what it finds. A missing key reads
     * the default "" before the decrypt call. loadConfig is called on every read.
     */
    public static String getConfigValue(Context context, String key) {
        UserPrefs preferenceUtil = UserPrefs.getInstance(context);
        ZjsyApplication.instance2.loadConfig();
        String k = CipherUtils.encrypt(key);
        String s = preferenceUtil.context.getSharedPreferences("ZjsyDataDictionary_CONFIG", Context.MODE_PRIVATE).getString(k, "");
        return CipherUtils.decrypt(s);
    }

    /**
     * True only when the decrypted value is neither null nor empty. Each call performs a full
     * getConfigValue read.
     */
    public static boolean hasConfigValue(Context context, String key) {
        String value = getConfigValue(context, key);
        if (value == null || value.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Launches a mini program through the WeChat API with the given user name and path. The type
     * string is parsed to an int.
     */
    public static void launchMiniProgram(Context context, String userName, String path, String type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        int miniProgramType = 0;
        try {
            // A null or non-numeric type throws NumberFormatException, which is caught here, so
            // the request is still sent with type 0.
            miniProgramType = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.miniprogramType = miniProgramType;
        api.sendReq(req);
    }

    /**
     * Runs a ToastRunnable for the task name on a new, unmanaged thread and does not wait for it
     * to finish.
     */
    public static void startTask(String taskName, Context context) {
        Thread thread = new Thread(new ToastRunnable(context, taskName));
        thread.start();
    }

    /**
     * Resolves a MIME type in three steps: the platform's file-name map, then a few image
     * suffixes, then a sniff of the file's first bytes. If none of these produces a type, it
     * returns "application/octet-stream".
     */
    public static String getContentType(String file) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(file);
        if (contentType != null && contentType.length() > 0) {
            return contentType;
        }
        // The suffix checks run on the whole lower-cased name with no dot, so "photo.JPG" and
        // "xjpeg" both give image/jpeg.
        String extension = file.toLowerCase(Locale.getDefault());
        if (extension.endsWith("jpg") || extension.endsWith("jpeg")) {
            return "image/jpeg";
        }
        if (extension.endsWith("png")) {
            return "image/png";
        }
        if (extension.endsWith("gif")) {
            return "image/gif";
        }
        // Any failure to open or read the file is printed and then ignored, which leaves
        // contentType null so the generic type is returned.
        try {
            FileInputStream inputStream = new FileInputStream(file);
            contentType = URLConnection.guessContentTypeFromStream(inputStream);
            inputStream.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (contentType == null || contentType.length() <= 0) {
            return "application/octet-stream";
        }
        return contentType;
    }

    /**
     * Sets or clears a vendor-specific dark status bar flag through reflection. It returns true
     * only when the vendor class, field and setExtraFlags method all exist and the call succeeds.
     * On any other device or any failure it returns false and changes nothing.
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean isDark) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                // setExtraFlags takes a value and a mask. Passing the flag as both sets it, and
                // passing 0 with the flag as the mask clears only that bit.
                if (isDark) {
                    extraFlagField.invoke(window, Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag));
                } else {
                    extraFlagField.invoke(window, 0, Integer.valueOf(darkModeFlag));
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Toggles a vendor-specific dark-icon bit in the window's layout parameters through
     * reflection. It returns true once the change is applied and false if either field is missing
     * or access fails.
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean isDark) {
        boolean result = false;
        if (window != null) {
            try {
                final WindowManager.LayoutParams layoutParams = window.getAttributes();
                final Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                final Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null target, while the flags
                // field is read from this window's parameters.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(layoutParams);
                // OR sets the bit and AND-NOT clears it, leaving the other bits as they were. For
                // example, flags 0b0100 with bit 0b0010 become 0b0110 when dark and stay 0b0100
                // otherwise.
                if (isDark) {
                    meizuFlags.setInt(layoutParams, bit | value);
                } else {
                    meizuFlags.setInt(layoutParams, (~bit) & value);
                }
                // The parameters object is only a copy until it is passed back to the window, so
                // this call is what applies the change.
                window.setAttributes(layoutParams);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * On API 24 and above, asks NotificationManager directly. On older versions, queries
     * AppOpsManager.checkOpNoThrow for the post-notification op through reflection.
     */
    public static boolean areNotificationsEnabled(Context context) {
        int version = Build.VERSION.SDK_INT;
        NotificationManagerCompat mNotificationManagerCompat = new NotificationManagerCompat(context);
        if (version >= 24) {
            return mNotificationManagerCompat.mNotificationManager.areNotificationsEnabled();
        }
        AppOpsManager appOps = (AppOpsManager) mNotificationManagerCompat.mContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = mNotificationManagerCompat.mContext.getApplicationInfo();
        String pkg = mNotificationManagerCompat.mContext.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            // The op constant and the method are hidden API, so they are looked up by name. If any
            // lookup or call fails, the method falls through to true.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
            // Any mode other than 0, the allowed mode, means notifications are blocked for this
            // uid and package.
            if (((Integer) checkOpNoThrowMethod.invoke(appOps, Integer.valueOf(value), Integer.valueOf(uid), pkg)).intValue() != 0) {
                return false;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException ex) {
        }
        return true;
    }

    /**
     * Resolves menuCode to its cached module entry and opens it according to the entry's login
     * requirement, menu type and grant type. Codes with no entry go to ModuleRouter with an empty
     * name.
     */
    public static void openModule(Context context, String menuCode) {
        // A user of type "1" with a stored openid goes through autoLogin, before any menu lookup,
        // while a screen of the newer base is alive to run it.
        if (ZjsyApplication.instance2.getUserType2().equals("1") && !TextUtils.isEmpty(UserPrefs.getInstance(context).getValue("user_openid"))
                && BaseActivity.instance != null) {
            BaseActivity.instance.autoLogin(menuCode);
        } else {
            // isLogin and getAuthorizationGrantTypes must be non-null below, because equals is
            // called on them directly.
            ZjsyCityModuleEntity menuEntity = ZjsyApplication.instance2.getCityModule(menuCode);
            if (menuEntity != null) {
                String isLogin = menuEntity.getIsLogin();
                boolean noneNeedOf2Auth;
                // Modules with login level 1 or 2 send user type "1" to the login flow, tagged
                // with the module code. Level 2 sends user type "-1" to the real-name dialog,
                // whose AuthLaunchListener resumes the launch. Every other combination opens the
                // module directly.
                if ((isLogin.equals("1") || isLogin.equals("2")) && "1".equals(ZjsyApplication.instance2.getUserType2())) {
                    ZjsyApplication.instance2.startLoginWithModule(context, menuCode);
                    noneNeedOf2Auth = false;
                } else if (isLogin.equals("2") && "-1".equals(ZjsyApplication.instance2.getUserType2())) {
                    RealNameAuthDialog authDialog = new RealNameAuthDialog(context);
                    authDialog.show();
                    authDialog.listener = new AuthLaunchListener(authDialog, context, menuCode);
                    noneNeedOf2Auth = false;
                } else {
                    noneNeedOf2Auth = true;
                }
                if (noneNeedOf2Auth) {
                    String menuTypeHandler = menuEntity.getAuthorizationGrantTypes();
                    String menuHref = menuEntity.getMenuHref();
                    String menuName = menuEntity.getMenuName();
                    String AndroidIcon = menuEntity.getAndroidIcon();
                    String sponsorName = menuEntity.getSponsorName();
                    // Menu type "0" is a web page and needs a non-empty href. If the href is
                    // empty, nothing happens.
                    if ("0".equals(menuEntity.getMenuType())) {
                        if (menuHref != null && !menuHref.equals("")) {
                            // An "explicit" grant type hands the page to the application through
                            // sendPageArgs, with "0" as the last argument for a web page. Other
                            // grant types open the url in MoudleWebActivity.
                            if (menuTypeHandler.equals("explicit")) {
                                ZjsyApplication.instance2.sendPageArgs(new String[]{menuHref, menuName, menuCode, AndroidIcon, sponsorName, "0"});
                            } else {
                                final Date date = new Date();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Intent intent = new Intent(context, MoudleWebActivity.class);
                                intent.putExtra("url", menuHref);
                                intent.putExtra("title", menuName);
                                intent.putExtra("key", menuCode);
                                context.startActivity(intent);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("menuName", menuName);
                                map.put("time", simpleDateFormat.format(date));
                                // Logs an analytics event named by the menu code, recording the
                                // menu name and the local open time.
                                MobclickAgent.onEventObject(context, menuCode, map);
                            }
                        }
                    } else if (menuTypeHandler.equals("explicit")) {
                        // Non-web menus with an explicit grant also go through sendPageArgs,
                        // marked with "1" as the last argument. All other non-web menus are routed
                        // by code and name.
                        ZjsyApplication.instance2.sendPageArgs(new String[]{menuHref, menuName, menuCode, AndroidIcon, sponsorName, "1"});
                    } else {
                        ModuleRouter.getInstance().routeModule(context, menuCode, menuEntity.getMenuName());
                    }
                }
            } else {
                ModuleRouter.getInstance().routeModule(context, menuCode, "");
            }
        }
    }

    /**
     * Opens url (titled title) as a page of the module menuCode: a guest is sent to log in first
     * when the module needs login, as in the three-argument form.
     */
    public static void openModuleIfLogin(Context context, String menuCode, String title, String url) {
        ZjsyCityModuleEntity menuEntity = ZjsyApplication.instance2.getCityModule(menuCode);
        if (menuEntity != null && ("1".equals(menuEntity.getIsLogin()) || "2".equals(menuEntity.getIsLogin()))
                && "1".equals(ZjsyApplication.instance2.getUserType2())) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("moduleKey", menuCode);
            context.startActivity(intent);
            return;
        }
        // When the code has no cached entry, the login check is skipped and the page opens
        // directly. openWebActivity still ignores an empty url. This form never shows the
        // real-name dialog.
        openWebActivity(context, menuCode, title, url);
    }

    /**
     * Opens a module like openModule, but carries a result string through login, the real-name
     * dialog and the bicycle screen. A code with no cached entry does nothing.
     */
    public static void openModuleIfLogin(Context context, String menuCode, String result) {
        ZjsyCityModuleEntity menuEntity = ZjsyApplication.instance2.getCityModule(menuCode);
        if (menuEntity != null) {
            String isLogin = menuEntity.getIsLogin();
            boolean noneNeedOf2Auth;
            // This branch starts LoginActivity itself with the module key and result. It then
            // clears the stored user data and empties ResultDispatcher, which openModule's login
            // path does not do.
            if ((isLogin.equals("1") || isLogin.equals("2")) && "1".equals(ZjsyApplication.instance2.getUserType2())) {
                ZjsyApplication instance = ZjsyApplication.instance2;
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("moduleKey", menuCode);
                intent.putExtra("result", result);
                context.startActivity(intent);
                instance.clearUserData(Boolean.valueOf(false));
                ResultDispatcher.getInstance().clear();
                noneNeedOf2Auth = false;
            } else if (isLogin.equals("2") && "-1".equals(ZjsyApplication.instance2.getUserType2())) {
                // Level 2 with user type "-1" shows the real-name dialog. Its
                // AuthResultLaunchListener keeps both the module code and the result for after
                // authentication.
                RealNameAuthDialog authDialog = new RealNameAuthDialog(context);
                authDialog.show();
                authDialog.listener = new AuthResultLaunchListener(authDialog, context, menuCode, result);
                noneNeedOf2Auth = false;
            } else {
                noneNeedOf2Auth = true;
            }
            if (noneNeedOf2Auth) {
                String menuTypeHandler = menuEntity.getAuthorizationGrantTypes();
                String menuHref = menuEntity.getMenuHref();
                String menuName = menuEntity.getMenuName();
                String AndroidIcon = menuEntity.getAndroidIcon();
                String sponsorName = menuEntity.getSponsorName();
                if ("0".equals(menuEntity.getMenuType())) {
                    if (menuHref != null && !menuHref.equals("")) {
                        if (menuTypeHandler.equals("explicit")) {
                            ZjsyApplication.instance2.sendPageArgs(new String[]{menuHref, menuName, menuCode, AndroidIcon, sponsorName, "0"});
                        } else {
                            final Date date = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Intent intent2 = new Intent(context, MoudleWebActivity.class);
                            intent2.putExtra("url", menuHref);
                            intent2.putExtra("title", menuName);
                            intent2.putExtra("key", menuCode);
                            context.startActivity(intent2);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("menuName", menuName);
                            map.put("time", simpleDateFormat.format(date));
                            MobclickAgent.onEventObject(context, menuCode, map);
                        }
                    }
                } else if (menuTypeHandler.equals("explicit")) {
                    ZjsyApplication.instance2.sendPageArgs(new String[]{menuHref, menuName, menuCode, AndroidIcon, sponsorName, "1"});
                } else {
                    ModuleRouter router = ModuleRouter.getInstance();
                    String moduleName = menuEntity.getMenuName();
                    // Every routed launch records a "moduleIn" entry with the menu code before any
                    // screen is chosen.
                    RecordManager.getInstance(context).addRecord("moduleIn", menuCode, "");
                    // Only this menu code opens a screen in this branch: BicycleActivity, started
                    // through requestPermissionsAndStart so its permissions are requested first.
                    // Other codes here only record the visit and the analytics event.
                    if ("kyx_ggzxc".equals(menuCode)) {
                        // A missing or empty module name is replaced by a fixed title, so the
                        // screen always has one.
                        if (moduleName == null || "".equals(moduleName)) {
                            moduleName = "公共自行车";
                        }
                        Intent bicycleIntent = new Intent(context, BicycleActivity.class);
                        bicycleIntent.putExtra("title", moduleName);
                        bicycleIntent.putExtra("key", menuCode);
                        bicycleIntent.putExtra("result", result);
                        router.requestPermissionsAndStart(bicycleIntent, context);
                    }
                    // The analytics event is logged for every routed code, with the possibly
                    // replaced module name.
                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("menuName", moduleName);
                    map.put("time", simpleDateFormat.format(date));
                    MobclickAgent.onEventObject(context, menuCode, map);
                }
            }
        }
    }

    /**
     * Returns the current time as a decimal string of epoch milliseconds. Because the pattern
     * keeps milliseconds, formatting and parsing back in the same zone gives the same instant.
     */
    public static String getTimestamp() {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timestampString = dateFormat.format(now);
        try {
            // If parsing fails, the exception is printed and the original Date is kept, so a value
            // is still returned.
            now = dateFormat.parse(timestampString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "" + now.getTime();
    }

    /**
     * Reads the default display's metrics, so the width is in pixels for that display's current
     * orientation.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * True only when both menuVersion and templateVersion hold non-empty values. The two response
     * handlers write those values only after a full save and clear them on failure.
     */
    public static boolean isMenuDataReady(Context context) {
        String menuVersion = PreferenceStore.getInstance(context).getUserValue("menuVersion");
        String templateVersion = PreferenceStore.getInstance(context).getUserValue("templateVersion");
        if (menuVersion == null || menuVersion.equals("")) {
            return false;
        }
        if (templateVersion == null || templateVersion.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * False when there is no active network, and also when one exists but is not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Downloads an image and returns it scaled to exactly 150x150 pixels, whatever its aspect
     * ratio. Any Exception, including a failed decode that leaves a null bitmap, results in null.
     * Errors that are not Exceptions are rethrown after the connection is closed.
     */
    public static Bitmap loadThumbnail(String urlStr) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The raw url is passed through ServerAddress.apply before it is opened.
            connection = (HttpURLConnection) new URL(ServerAddress.apply(urlStr)).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setUseCaches(true);
            connection.connect();
            // Reading the response code finishes the request before the body stream is taken. The
            // code itself is not checked.
            connection.getResponseCode();
            InputStream bis = connection.getInputStream();
            options.inJustDecodeBounds = false;
            // The sample size is the bounds height divided by 150. A quotient of 0 or less is
            // raised to 1, which means full-resolution decoding.
            options.inSampleSize = options.outHeight / 150;
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }
            // The scale filter is on (true), which gives smoother downscaling. A null decode
            // result makes this call throw, and the catch below turns that into a null return.
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(bis, null, options), 150, 150, true);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable error) {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            // Anything caught here that is not an Exception is propagated once the connection has
            // been released.
            throw error;
        }
        return bitmap;
    }

    /**
     * Compares dot-separated numeric versions part by part and returns -1, 0 or 1. Missing
     * trailing parts count as zero, so "1.2" equals "1.2.0", "1.10" is greater than "1.9", and
     * "1.2" is less than "1.2.1". A part that is not numeric throws NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        // Identical strings return 0 before any parsing, so equal non-numeric strings do not
        // throw.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int minLength = Math.min(version1Array.length, version2Array.length);
        int index = 0;
        int diff = 0;
        for (; index < minLength; index++) {
            diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index]);
            if (diff != 0) {
                break;
            }
        }
        // When all shared parts are equal, the longer version is greater only if one of its extra
        // parts is above zero.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }
            for (; index < version2Array.length; index++) {
                if (Integer.parseInt(version2Array[index]) > 0) {
                    return -1;
                }
            }
            return 0;
        }
        return diff > 0 ? 1 : -1;
    }

    /**
     * Encodes the bitmap as PNG. The quality value is ignored because PNG is lossless. If recycle
     * is true, the bitmap is freed after encoding and must not be used again.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the string to be signed: the sorted key=value pairs from paramsToString, followed by
     * "&ua=" and a fixed value. For {b=2, a=1, sign=x} this gives "a=1&b=2&ua=" plus that value.
     */
    public static String buildSignString(Map<String, ?> params) {
        StringBuilder prestr = new StringBuilder();
        // A null map leaves signContent null, which StringBuilder appends as the text "null"
        // before the ua suffix.
        String signContent = params == null ? null : new StringBuffer().append(paramsToString(params)).toString();
        prestr.append(signContent);
        prestr.append("&ua=");
        prestr.append("20230210");
        return prestr.toString();
    }

    // Joins the non-blank keys in sorted order as key=value pairs, skipping null values and the sign fields.
    private static String paramsToString(Map<String, ?> params) {
        StringBuffer paramsString = new StringBuffer();
        ArrayList<String> paramsList = new ArrayList<>(params.keySet());
        Collections.sort(paramsList);
        int paramIndex = 0;
        for (int j = 0; j < paramsList.size(); j++) {
            String key = paramsList.get(j);
            Object value = params.get(key);
            if (!(key == null || key.length() == 0)) {
                boolean allSpaceFlag = true;
                int len = key.length();
                int i = 0;
                while (true) {
                    if (i >= len) {
                        break;
                    } else if (!Character.isWhitespace(key.charAt(i))) {
                        allSpaceFlag = false;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!allSpaceFlag && value != null && !key.equals("sign") && !key.equals("sign_type")) {
                    String paramValue = value.toString();
                    // For a String array, only the first element is signed. An empty array uses
                    // the array's own toString.
                    if ((value instanceof String[]) && ((String[]) value).length > 0) {
                        paramValue = ((String[]) value)[0];
                    }
                    // The separator is added only before the second and later appended pairs, so
                    // keys that are skipped never leave a leading or doubled "&".
                    paramsString.append((paramIndex == 0 ? "" : "&") + key + "=" + paramValue);
                    paramIndex++;
                }
            }
        }
        return paramsString.toString();
    }

    /**
     * Checks that every permission is granted. Below API 23 permissions are granted at install
     * time, so the method returns true. An empty list also returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String perm : perms) {
            if (!(ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    // Darkens the color by the given alpha (0-255) and returns it fully opaque.
    public static int blendColorWithAlpha(int color, int alpha) {
        // For example, color 0xFF808080 with alpha 51 gives factor 0.8. Each channel becomes 128 ×
        // 0.8 = 102.4, which rounds to 102, so the result is 0xFF666666. The source's own alpha
        // byte is discarded.
        float factor = 1.0f - (alpha / 255.0f);
        double red = ((color >> 16) & 0xff) * factor;
        double green = ((color >> 8) & 0xff) * factor;
        double blue = (color & 0xff) * factor;
        return (int) (blue + 0.5d) | ((int) (red + 0.5d) << 16 | 0xff000000 | (int) (green + 0.5d) << 8);
    }

    /**
     * Reads the platform's status_bar_height dimension. If the identifier is not found, the id is
     * 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Colors the status bar with statusColor darkened by alpha. API 21+ uses the window's own
     * status bar color. Older versions draw a colored view behind a translucent status bar.
     */
    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Drawing the system bar background requires this flag, and the translucent flag must
            // be cleared, or setStatusBarColor has no visible effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColorWithAlpha(statusColor, alpha));
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int count = decorView.getChildCount();
        // If the last decor child is already a StatusBarView it is recolored. Otherwise a new one
        // is added, so repeated calls do not stack extra views.
        if (count <= 0 || !(decorView.getChildAt(count - 1) instanceof StatusBarView)) {
            View statusBarView = new StatusBarView(activity);
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            statusBarView.setBackgroundColor(blendColorWithAlpha(statusColor, alpha));
            decorView.addView(statusBarView);
        } else {
            decorView.getChildAt(count - 1).setBackgroundColor(blendColorWithAlpha(statusColor, alpha));
        }
        // The first child of the content view is made to fit system windows and clip to its
        // padding, so the layout starts below the drawn bar instead of under it.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    /**
     * Picks a cache directory. The app's external cache is used when it is preferred, storage is
     * mounted and write permission is granted, with .nomedia added to it. Otherwise the internal
     * cache is used, and finally a fixed path under /data/data.
     */
    public static File getDiskCacheDir(Context context, boolean preferExternal) {
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
        }
        File appCacheDir = null;
        // The state check uses the literal "mounted", which is the value of
        // Environment.MEDIA_MOUNTED. A permission result of 0 means PERMISSION_GRANTED.
        if (preferExternal && "mounted".equals(externalStorageState)
                && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File cacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    L.w("Unable to create external cache directory");
                } else {
                    try {
                        // The .nomedia file, which keeps media scanners out, is created only when
                        // the directory has just been made. A failure here is logged and the
                        // directory is still used.
                        new File(cacheDir, ".nomedia").createNewFile();
                    } catch (IOException e2) {
                        L.i("Can't create \".nomedia\" file in application external cache directory");
                    }
                    appCacheDir = cacheDir;
                }
            } else {
                appCacheDir = cacheDir;
            }
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Shows a toast for a login failure. A non-empty resultMsg is shown as is. With no message,
     * only resultCode -100001 produces fixed text. Reason 100002 also records a loginFail entry,
     * and reason 100033 shows nothing in either case.
     */
    public static void showLoginError(Context context, int reason, int resultCode, String resultMsg) {
        if (resultMsg != null && !resultMsg.equals("")) {
            if (reason != 100002) {
                if (reason != 100033) {
                    Toast.makeText(context, "" + resultMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "" + resultMsg, Toast.LENGTH_SHORT).show();
                RecordManager.getInstance(context).addRecord("loginFail", "", resultMsg);
            }
        } else if (resultCode == -100001) {
            // With no message, reason 100002 gives a fixed retry message and records it, other
            // reasons except 100033 get a fixed network message, and every other resultCode shows
            // nothing.
            if (reason != 100002) {
                if (reason != 100033) {
                    Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                RecordManager.getInstance(context).addRecord("loginFail", "", "登录失败");
            }
        }
    }

    /**
     * Records the denied permissions, maps each one to a single label string for its group, and
     * shows one toast that lists the labels. Permissions that are not in these groups add no
     * label.
     */
    public static void showPermissionToast(Context context, List<String> permissions) {
        PermissionTracker.track(context, permissions);
        List<String> permissionGroup = new ArrayList<>();
        Iterator<String> it = permissions.iterator();
        while (it.hasNext()) {
            String permission = it.next();
            // Each label is added once, in the order its group first appears. For example, CAMERA,
            // ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION give the labels permission_name2 and
            // permission_name4.
            if (permission.equals("android.permission.READ_CALENDAR") || permission.equals("android.permission.WRITE_CALENDAR")) {
                String permissionName = context.getString(R.string.permission_name);
                if (!permissionGroup.contains(permissionName)) {
                    permissionGroup.add(permissionName);
                }
            } else if (permission.equals("android.permission.CAMERA")) {
                String permissionName2 = context.getString(R.string.permission_name2);
                if (!permissionGroup.contains(permissionName2)) {
                    permissionGroup.add(permissionName2);
                }
            } else if (permission.equals("android.permission.READ_CONTACTS") || permission.equals("android.permission.WRITE_CONTACTS") || permission.equals("android.permission.GET_ACCOUNTS")) {
                String permissionName3 = context.getString(R.string.permission_name3);
                if (!permissionGroup.contains(permissionName3)) {
                    permissionGroup.add(permissionName3);
                }
            } else if (permission.equals("android.permission.ACCESS_FINE_LOCATION") || permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                String permissionName4 = context.getString(R.string.permission_name4);
                if (!permissionGroup.contains(permissionName4)) {
                    permissionGroup.add(permissionName4);
                }
            } else if (permission.equals("android.permission.RECORD_AUDIO")) {
                String permissionName5 = context.getString(R.string.permission_name5);
                if (!permissionGroup.contains(permissionName5)) {
                    permissionGroup.add(permissionName5);
                }
            } else if (permission.equals("android.permission.READ_PHONE_STATE") || permission.equals("android.permission.CALL_PHONE") || permission.equals("android.permission.READ_CALL_LOG") || permission.equals("android.permission.WRITE_CALL_LOG") || permission.equals("android.permission.USE_SIP") || permission.equals("android.permission.PROCESS_OUTGOING_CALLS")) {
                String permissionName6 = context.getString(R.string.permission_name6);
                if (!permissionGroup.contains(permissionName6)) {
                    permissionGroup.add(permissionName6);
                }
            } else if (permission.equals("android.permission.BODY_SENSORS")) {
                String permissionName7 = context.getString(R.string.permission_name7);
                if (!permissionGroup.contains(permissionName7)) {
                    permissionGroup.add(permissionName7);
                }
            } else if (permission.equals("android.permission.SEND_SMS") || permission.equals("android.permission.RECEIVE_SMS") || permission.equals("android.permission.READ_SMS") || permission.equals("android.permission.RECEIVE_WAP_PUSH") || permission.equals("android.permission.RECEIVE_MMS")) {
                String permissionName8 = context.getString(R.string.permission_name8);
                if (!permissionGroup.contains(permissionName8)) {
                    permissionGroup.add(permissionName8);
                }
            } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") || permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                String permissionName9 = context.getString(R.string.permission_name9);
                if (!permissionGroup.contains(permissionName9)) {
                    permissionGroup.add(permissionName9);
                }
            }
        }
        // Labels are joined with "、" between them but not after the last one. With no labels the
        // toast still appears, with nothing between its fixed prefix and suffix.
        String toastMsg = "";
        int i = 0;
        while (i < permissionGroup.size()) {
            toastMsg = TextHelper.newBuilder(toastMsg).append(permissionGroup.get(i)).toString();
            if (i < permissionGroup.size() - 1) {
                toastMsg = TextHelper.concatStrings(toastMsg, "、");
            }
            i++;
        }
        Toast.makeText(context, "请开启" + toastMsg + "权限后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes with two bytes per pixel (RGB_565, no alpha). An inSampleSize of 4 gives a quarter
     * of the width and height, so one sixteenth of the pixels.
     */
    public static Bitmap decodeSampledStream(InputStream inputStream, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }

    /**
     * On a non-empty cursor, moves to the first row and reads column 0 as a string. Type 0
     * (FIELD_TYPE_NULL) and type 4 (FIELD_TYPE_BLOB) are skipped.
     */
    public static void checkFirstRowString(Cursor cursor) {
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int type = cursor.getType(0);
            if (type != 0 && type != 4) {
                cursor.getString(0);
            }
        }
    }

    /**
     * Setting the same minimum and maximum integer digits pads with leading zeros and also drops
     * extra high-order digits. For example, 42 with length 5 gives "00042", and 123456 with length
     * 5 gives "23456". Grouping is off, so no separators appear.
     */
    public static String formatNumberPadded(Number value, int padToLength) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumIntegerDigits(padToLength);
        format.setMinimumIntegerDigits(padToLength);
        return format.format(value);
    }

    /**
     * Reads a field declared on the object's exact runtime class. Inherited fields are not found
     * and throw NoSuchFieldException. Accessibility is restored after a private field is read.
     */
    public static Object getFieldValue(Object sourceObject, String fieldName) throws Exception {
        Class cls = sourceObject.getClass();
        Field field = cls.getDeclaredField(fieldName);
        if (!field.isAccessible()) {
            field.setAccessible(true);
            Object result = field.get(sourceObject);
            field.setAccessible(false);
            return result;
        }
        return field.get(sourceObject);
    }

    /**
     * Compares one field of two objects as strings, padding numbers and dates first so that string
     * order follows numeric order. A null field value throws NullPointerException on toString.
     */
    public static int compareFieldValues(String fieldName, boolean useAscending, Object objA, Object objB) throws Exception {
        Object value1 = getFieldValue(objA, fieldName);
        Object value2 = getFieldValue(objB, fieldName);
        String str1 = value1.toString();
        String str2 = value2.toString();
        // Both numbers are padded to the longer string's length. For example, 9 and 10 become "09"
        // and "10", so 9 sorts first, whereas a plain comparison would put "9" after "10".
        if ((value1 instanceof Number) && (value2 instanceof Number)) {
            int maxLen = Math.max(str1.length(), str2.length());
            str1 = formatNumberPadded((Number) value1, maxLen);
            str2 = formatNumberPadded((Number) value2, maxLen);
        } else if ((value1 instanceof Date) && (value2 instanceof Date)) {
            // Dates are compared by their epoch milliseconds, padded to the digit count of the
            // larger one.
            long time1 = ((Date) value1).getTime();
            long time2 = ((Date) value2).getTime();
            int maxLen2 = Long.toString(Math.max(time1, time2)).length();
            str1 = formatNumberPadded(Long.valueOf(time1), maxLen2);
            str2 = formatNumberPadded(Long.valueOf(time2), maxLen2);
        }
        // Descending order swaps the operands instead of negating the result.
        if (useAscending) {
            return str1.compareTo(str2);
        }
        return str2.compareTo(str1);
    }

    /**
     * Only 10000 counts as success.
     */
    public static boolean isSuccessCode(int code) {
        return code == 10000;
    }

    /**
     * Accepts an Activity or a support Fragment. A platform Fragment is accepted only on API 23
     * and above. Null throws NullPointerException, and any other type throws
     * IllegalArgumentException, with a separate message for a platform Fragment on an older API.
     */
    public static void checkCaller(Object object) {
        if (object == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }
        boolean isActivityCaller = object instanceof Activity;
        boolean isSupportFragmentCaller = object instanceof Fragment;
        boolean isAppFragmentCaller = object instanceof android.app.Fragment;
        boolean isMOrHigher = Build.VERSION.SDK_INT >= 23;
        if (!isSupportFragmentCaller && !isActivityCaller && (!isAppFragmentCaller || !isMOrHigher)) {
            if (isAppFragmentCaller) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            }
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }

    /**
     * checkCaller guarantees one of the three branches matches. Each hands the request to its own
     * system call, so results come back to that caller's onRequestPermissionsResult.
     */
    @TargetApi(23)
    public static void requestPermissions(Object object, String[] permissions, int requestCode) {
        checkCaller(object);
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, permissions, requestCode);
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            FragmentActivity host = fragment.getActivity();
            // A detached support Fragment cannot request permissions, so this fails with the
            // fragment in the message.
            if (host == null) {
                throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
            }
            fragment.requestPermissions(permissions, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns the platform manager: the activity's own manager, or a platform Fragment's child
     * manager. It returns null for any other type, including support Fragments.
     */
    public static FragmentManager getFragmentManager(Object object) {
        if (object instanceof Activity) {
            return ((Activity) object).getFragmentManager();
        }
        if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getChildFragmentManager();
        }
        return null;
    }

    /**
     * Returns the support manager for a FragmentActivity, or a support Fragment's child manager,
     * and null otherwise. requestPermissionsWithRationale tries this before getFragmentManager.
     */
    @SuppressLint("NewApi")
    public static androidx.fragment.app.FragmentManager getSupportFragmentManager(Object object) {
        if (object instanceof FragmentActivity) {
            return ((FragmentActivity) object).getSupportFragmentManager();
        }
        if (object instanceof Fragment) {
            return ((Fragment) object).getChildFragmentManager();
        }
        return null;
    }

    /**
     * An empty array gives the shared empty list and one element gives an immutable singleton
     * list. Two or more elements give a new mutable ArrayList copy.
     */
    public static final <T> List<T> toList(T[] array) {
        Intrinsics.checkParameterIsNotNull(array, "$this$toList");
        int length = array.length;
        List list;
        if (length != 0) {
            if (length != 1) {
                Intrinsics.checkParameterIsNotNull(array, "$this$toMutableList");
                Intrinsics.checkParameterIsNotNull(array, "$this$asCollection");
                Collection collection = Arrays.asList(array);
                list = new ArrayList(collection);
            } else {
                list = singletonList(array[0]);
            }
        } else {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    /**
     * Empty input becomes the shared empty list and one element becomes an immutable singleton.
     * Two or more elements return the same list instance unchanged.
     */
    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        Intrinsics.checkParameterIsNotNull(list, "$this$optimizeReadOnlyList");
        int size = list.size();
        if (size != 0) {
            if (size == 1) {
                list = singletonList(list.get(0));
            }
        } else {
            list = (List) CollectionsKt.emptyList();
        }
        return (List<T>) list;
    }

    /**
     * Wraps Collections.singletonList, which is immutable and may hold null.
     */
    public static final <T> List<T> singletonList(T element) {
        List<T> singletonList = Collections.singletonList(element);
        Intrinsics.checkExpressionValueIsNotNull(singletonList, "java.util.Collections.singletonList(element)");
        return singletonList;
    }

    /**
     * Puts each pair into destination in iteration order, so a repeated key keeps its last value,
     * and returns destination itself.
     */
    public static final <K, V, M extends Map<? super K, ? super V>> M toMap(Iterable<? extends Pair<? extends K, ? extends V>> pairs, M destination) {
        Intrinsics.checkParameterIsNotNull(pairs, "$this$toMap");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        Intrinsics.checkParameterIsNotNull(destination, "$this$putAll");
        Intrinsics.checkParameterIsNotNull(pairs, "pairs");
        for (Pair<? extends K, ? extends V> pair : pairs) {
            destination.put(pair.getFirst(), pair.getSecond());
        }
        return destination;
    }

    /**
     * Returns true if the collection changed. Collections are added in one addAll call, and other
     * iterables element by element.
     */
    public static final <T> boolean addAllFrom(Collection<? super T> collection, Iterable<? extends T> elements) {
        Intrinsics.checkParameterIsNotNull(collection, "$this$addAll");
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        if (elements instanceof Collection) {
            return collection.addAll((Collection) elements);
        }
        boolean result = false;
        for (T element : elements) {
            if (collection.add(element)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Maps a KClass to its Java class, swapping a primitive class for its wrapper. Non-primitive
     * classes are returned as they are. kClass must be a ClassBasedDeclarationContainer, or the
     * cast throws.
     */
    public static final <T> Class<T> toObjectClass(KClass<T> kClass) {
        Intrinsics.checkParameterIsNotNull(kClass, "$this$javaObjectType");
        Class javaPrimitiveType = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!javaPrimitiveType.isPrimitive()) {
            return javaPrimitiveType;
        }
        String name = javaPrimitiveType.getName();
        // The cases are the String hash codes of the primitive names, and each is confirmed with
        // equals before the wrapper is chosen. An unmatched name leaves the primitive class as the
        // result.
        switch (name.hashCode()) {
            case -1325958191:
                if (name.equals("double")) {
                    javaPrimitiveType = Double.class;
                    break;
                }
                break;
            case 104431:
                if (name.equals("int")) {
                    javaPrimitiveType = Integer.class;
                    break;
                }
                break;
            case 3039496:
                if (name.equals("byte")) {
                    javaPrimitiveType = Byte.class;
                    break;
                }
                break;
            case 3052374:
                if (name.equals("char")) {
                    javaPrimitiveType = Character.class;
                    break;
                }
                break;
            case 3327612:
                if (name.equals("long")) {
                    javaPrimitiveType = Long.class;
                    break;
                }
                break;
            case 3625364:
                if (name.equals("void")) {
                    javaPrimitiveType = Void.class;
                    break;
                }
                break;
            case 64711720:
                if (name.equals("boolean")) {
                    javaPrimitiveType = Boolean.class;
                    break;
                }
                break;
            case 97526364:
                if (name.equals("float")) {
                    javaPrimitiveType = Float.class;
                    break;
                }
                break;
            case 109413500:
                if (name.equals("short")) {
                    javaPrimitiveType = Short.class;
                    break;
                }
                break;
        }
        return javaPrimitiveType;
    }

    /**
     * Builds an immutable one-entry map from the first entry the map's iterator returns. An empty
     * map makes iterator().next() throw NoSuchElementException.
     */
    public static final <K, V> Map<K, V> toSingletonMap(Map<? extends K, ? extends V> map) {
        Intrinsics.checkParameterIsNotNull(map, "$this$toSingletonMap");
        Map.Entry<? extends K, ? extends V> entry = (Map.Entry) map.entrySet().iterator().next();
        Map<K, V> singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    /**
     * Copies into a LinkedHashMap, so the copy is mutable and keeps the source's iteration order.
     */
    public static final <K, V> Map<K, V> toMutableMap(Map<? extends K, ? extends V> map) {
        Intrinsics.checkParameterIsNotNull(map, "$this$toMutableMap");
        return new LinkedHashMap<>(map);
    }

    /**
     * Sorts the list in place with a MultiKeyComparator built from the keys and direction.
     * Collections.sort is stable, so elements that compare as equal keep their order.
     */
    public static <E> void sortByFields(List<E> list, boolean direction, String... keys) {
        MultiKeyComparator comparator = new MultiKeyComparator(keys, direction);
        Collections.sort(list, comparator);
    }

    /**
     * Converts the point to a radius and angle, with latitude as the y component, perturbs each by
     * a small sine or cosine term, converts back, and adds a fixed offset to each axis.
     */
    public static Coordinate offsetCoordinate(double latitude, double longitude) {
        double z = Math.sqrt((latitude * latitude) + (longitude * longitude)) + (Math.sin(latitude * 3.141592653589793d) * 2.0E-5d);
        double theta = Math.atan2(latitude, longitude) + (Math.cos(longitude * 3.141592653589793d) * 3.0E-6d);
        double lng = z * Math.cos(theta) + 0.0065d;
        double lat = z * Math.sin(theta) + 0.006d;
        return new Coordinate(lat, lng);
    }

    /**
     * Returns a remainder with the divisor's sign. For example, x = -7, y = 3 gives r = -1, so the
     * result is 2. y = 0 throws ArithmeticException.
     */
    public static final int floorMod(int x, int y) {
        int r = x % y;
        return r < 0 ? r + y : r;
    }

    public static final long floorMod(long x, long y) {
        long r = x % y;
        return r < 0 ? r + y : r;
    }

    // Last element reached by stepping from start towards end with the given step.
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Example with start 0, end 10, step 3: floorMod(10, 3) = 1 and floorMod(0, 3) =
                // 0, so end drops by 1 to 9 (0, 3, 6, 9). An empty progression, where start is at
                // or past end, returns end unchanged.
                end -= floorMod(floorMod(end, step) - floorMod(start, step), step);
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                int negativeStep = -step;
                // Example with start 10, end 1, step -4: floorMod(10, 4) = 2 and floorMod(1, 4) =
                // 1, so end rises by 1 to 2 (10, 6, 2).
                end += floorMod(floorMod(start, negativeStep) - floorMod(end, negativeStep), negativeStep);
            }
        }
        return end;
    }

    /**
     * Returns the only element. An empty array throws NoSuchElementException, and two or more
     * elements throw IllegalArgumentException.
     */
    public static final char single(char[] array) {
        Intrinsics.checkParameterIsNotNull(array, "$this$single");
        int length = array.length;
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        } else if (length == 1) {
            return array[0];
        } else {
            throw new IllegalArgumentException("Array has more than one element.");
        }
    }

    public static final boolean equalsIgnoreCase(char thisChar, char other, boolean ignoreCase) {
        if (thisChar == other) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Both the upper-case and lower-case forms are compared, because some characters only
        // match in one of the two mappings.
        return Character.toUpperCase(thisChar) == Character.toUpperCase(other) || Character.toLowerCase(thisChar) == Character.toLowerCase(other);
    }

    /**
     * isWhitespace leaves out no-break spaces, which isSpaceChar includes. Taking both covers each
     * kind.
     */
    public static final boolean isWhitespaceChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Returns content with every literal occurrence of highlightKey colored. colorId is passed to
     * ForegroundColorSpan as a color value.
     */
    public static SpannableString highlightText(int colorId, String content, String highlightKey) {
        if (content == null) {
            // A null content becomes a single space, so the span string is never built from null.
            content = " ";
        }
        SpannableString ss = new SpannableString(content);
        // The key is escaped so that characters such as "." or "(" match literally when compiled
        // below.
        String highlightKey2 = escapeRegex(highlightKey);
        if (escapeRegex(content).contains(highlightKey2) && !TextUtils.isEmpty(highlightKey2)) {
            try {
                Matcher matcher = Pattern.compile(highlightKey2).matcher(ss);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                    // is not colored.
                    ss.setSpan(new ForegroundColorSpan(colorId), start, end, 33);
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        return ss;
    }

    /**
     * Gives a hash map capacity that holds expectedSize entries at a 0.75 load factor. Sizes below
     * 3 get size + 1. For example, 12 gives 12 / 0.75 + 1 = 17. Sizes of 2^30 or more get
     * Integer.MAX_VALUE, and negative sizes are returned unchanged.
     */
    public static final int newCapacity(int expectedSize) {
        if (expectedSize >= 0) {
            if (expectedSize < 3) {
                return expectedSize + 1;
            }
            if (expectedSize < 1073741824) {
                return (int) (((float) expectedSize) / 0.75f + 1.0f);
            }
            return Integer.MAX_VALUE;
        }
        return expectedSize;
    }

    /**
     * Accepts radixes from 2 to 36 inclusive and returns the radix unchanged. Any other value
     * throws, with the range written as "2..36" in the message.
     */
    public static final int checkRadix(int radix) {
        if (2 <= radix && 36 >= radix) {
            return radix;
        }
        throw new IllegalArgumentException(TextHelper.buildIntString("radix ", radix, " was not in valid range ").append(new IntRange(2, 36)).toString());
    }

    /**
     * A toIndex equal to size is allowed, because it is exclusive.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Returns the real size for a Collection. Other iterables get defaultSize without being
     * traversed.
     */
    public static final <T> int sizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        Intrinsics.checkParameterIsNotNull(iterable, "$this$collectionSizeOrDefault");
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    /**
     * Returns a new mutable list of the non-null elements in their original order. An empty
     * argument list gives an empty list.
     */
    public static final <T> List<T> filterNotNull(T... elements) {
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        Intrinsics.checkParameterIsNotNull(elements, "$this$filterNotNull");
        ArrayList<T> arrayList = new ArrayList<>();
        Intrinsics.checkParameterIsNotNull(elements, "$this$filterNotNullTo");
        Intrinsics.checkParameterIsNotNull(arrayList, "destination");
        for (T element : elements) {
            if (element != null) {
                arrayList.add(element);
            }
        }
        return arrayList;
    }

    /**
     * Closes closeable after a block. With no earlier failure, a close failure propagates. With an
     * earlier failure, a close failure is attached to it as suppressed and swallowed, so the
     * original stays the one reported. A null closeable does nothing.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    addSuppressed(cause, closeException);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static final void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkParameterIsNotNull(cause, "$this$addSuppressed");
            Intrinsics.checkParameterIsNotNull(exception, "exception");
            // A throwable is never added to itself, because Throwable.addSuppressed rejects
            // self-suppression with IllegalArgumentException.
            if (cause != exception) {
                Intrinsics.checkParameterIsNotNull(cause, "cause");
                Intrinsics.checkParameterIsNotNull(exception, "exception");
                Method addSuppressedMethod = Throwable.class.getMethod("addSuppressed", Throwable.class);
                if (addSuppressedMethod != null) {
                    addSuppressedMethod.invoke(cause, exception);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Joins the sequence's elements into one string. Each set bit in defaultMask swaps the
     * matching argument for its default: bit 1 separator ", ", 2 prefix "", 4 postfix "", 8 limit
     * -1 (no limit), 16 truncated "...", and 32 transform null.
     */
    public static String joinToString(Sequence sequence, CharSequence charSequence, CharSequence prefixArg, CharSequence postfixArg, int limitArg, CharSequence truncatedArg, Function1 transformArg, int defaultMask) {
        CharSequence separator = (defaultMask & 1) != 0 ? ", " : charSequence;
        CharSequence prefix = (defaultMask & 2) != 0 ? "" : prefixArg;
        CharSequence postfix = (defaultMask & 4) != 0 ? "" : postfixArg;
        int limit = (defaultMask & 8) != 0 ? -1 : limitArg;
        CharSequence truncated = (defaultMask & 16) != 0 ? "..." : truncatedArg;
        Function1 transform = (defaultMask & 32) != 0 ? null : transformArg;
        Intrinsics.checkParameterIsNotNull(sequence, "$this$joinToString");
        Intrinsics.checkParameterIsNotNull(separator, "separator");
        Intrinsics.checkParameterIsNotNull(prefix, "prefix");
        Intrinsics.checkParameterIsNotNull(postfix, "postfix");
        Intrinsics.checkParameterIsNotNull(truncated, "truncated");
        StringBuilder buffer = new StringBuilder();
        Intrinsics.checkParameterIsNotNull(sequence, "$this$joinTo");
        Intrinsics.checkParameterIsNotNull(buffer, "buffer");
        Intrinsics.checkParameterIsNotNull(separator, "separator");
        Intrinsics.checkParameterIsNotNull(prefix, "prefix");
        Intrinsics.checkParameterIsNotNull(postfix, "postfix");
        Intrinsics.checkParameterIsNotNull(truncated, "truncated");
        buffer.append(prefix);
        int count = 0;
        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object next = iterator.next();
            count++;
            // The separator is written before every element after the first, including the element
            // that goes over the limit.
            if (count > 1) {
                buffer.append(separator);
            }
            // Example with a, b, c and limit 2: a, then ", b", then at count 3 the separator is
            // written and the loop stops. The truncation marker is then appended, giving "a, b,
            // ...".
            if (limit >= 0 && count > limit) {
                break;
            }
            appendElement(buffer, next, transform);
        }
        if (limit >= 0 && count > limit) {
            buffer.append(truncated);
        }
        buffer.append(postfix);
        String sb = buffer.toString();
        Intrinsics.checkExpressionValueIsNotNull(sb, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return sb;
    }

    /**
     * Appends through transform when one is given. Otherwise CharSequences, including null, are
     * appended directly, a Character is appended as a char, and anything else is appended through
     * String.valueOf.
     */
    public static final <T> void appendElement(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform) {
        try {
            Intrinsics.checkParameterIsNotNull(appendable, "$this$appendElement");
            if (transform != null) {
                appendable.append((CharSequence) transform.invoke(element));
            } else if (element == null ? true : element instanceof CharSequence) {
                appendable.append((CharSequence) element);
            } else if (element instanceof Character) {
                appendable.append(((Character) element).charValue());
            } else {
                appendable.append(String.valueOf(element));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
