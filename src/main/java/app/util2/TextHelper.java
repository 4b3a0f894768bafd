/*
 * Stateless static helpers, each wrapping a short sequence of calls. They cover string
 * concatenation and StringBuilder appends, integer layout arithmetic, view measuring and drawing
 * capture, filling request-parameter maps, and log output at several levels. The class has no
 * fields, so no call depends on another. StringBuilder and map arguments are changed in place, and
 * many methods also return the builder's full text.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.helper.Logger;
import cn.valnetia.liveness.utils.DensityUtils;

import com.alibaba.fastjson.asm.MethodWriter;
import com.alibaba.fastjson.parser.JSONLexerBase;
import com.alibaba.fastjson.parser.JSONScanner;
import com.pingan.smartcity.iyixing.activities.weather.Today24HourView;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ChildBean;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;
import com.umeng.commonsdk.debug.UMLogUtils;

import app.net.http.pair.StringPair;
import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * Reads the lexer character at start + pos + index; for example, start 10, pos 2 and index 1
     * read position 13.
     */
    public static char charAtBase(int start, int pos, int index, JSONLexerBase lexer) {
        return lexer.charAt(start + (pos + index));
    }

    /**
     * Uses the same offset sum as charAtBase, but reads from a scanner lexer.
     */
    public static char charAtScanner(int start, int pos, int index, JSONScanner lexer) {
        return lexer.charAt(start + (pos + index));
    }

    /**
     * Shifts by f1, scales by f2, then adds f3; for example, (5 - 1) * 2 + 3 = 11.
     */
    public static float lerpScaled(float f, float f1, float f2, float f3) {
        return ((f - f1) * f2) + f3;
    }

    /**
     * For example, 100 + 20 - 10 - 5 = 105; overflow wraps as in normal int arithmetic.
     */
    public static int combineOffsets(int i, int i2, int i3, int i4) {
        return (i + i2) - i3 - i4;
    }

    /**
     * The caller's spec is the width spec and the built spec is the height spec, so size and mode
     * constrain only the height; the returned width comes from this measure pass.
     */
    public static int measureWidth(int size, int mode, View view, int spec) {
        view.measure(spec, View.MeasureSpec.makeMeasureSpec(size, mode));
        return view.getMeasuredWidth();
    }

    /**
     * Multiplies before dividing so truncation happens once; for example, width 1080, value 300
     * and base 750 give 324000 / 750 = 432. A base of zero throws ArithmeticException.
     */
    public static int scaleForScreen(Activity activity, int value, int base) {
        return (AppUtilsKt.getScreenWidth(activity) * value) / base;
    }

    /**
     * Converts dp to pixels with the view's context and subtracts the result from total.
     */
    public static int remainingHeight(Today24HourView view, float dp, int total) {
        return total - AppUtilsKt.dipToPx(view.getContext(), dp);
    }

    /**
     * Truncation happens only at the final division; for example, total 1000, a conversion result
     * of 40 px and 3/4 give 960 * 3 / 4 = 720.
     */
    public static int scaledOffset(NewIndexCityNewFragment fragment, float dp, int total, int numer, int denom) {
        return ((total - DensityUtils.dip2px(fragment.getActivity(), dp)) * numer) / denom;
    }

    /**
     * Lays the view out before building its drawing cache, so the bitmap reflects those bounds;
     * the bottom edge is the current measured height, so the view must already be measured.
     */
    public static Bitmap captureDrawing(View view, int entityX, int top, int measuredWidth) {
        view.layout(entityX, top, measuredWidth, view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Creates a ChildBean and sets only its title.
     */
    public static ChildBean newChild(String title) {
        ChildBean childBean = new ChildBean();
        childBean.setTitle(title);
        return childBean;
    }

    /**
     * Appends item to list and returns a separate new pair built from s1 and s2; the new pair is
     * not added to the list.
     */
    public static StringPair addItem(List<StringPair> list, StringPair item, String s1, String s2) {
        list.add(item);
        return new StringPair(s1, s2);
    }

    /**
     * Counts back from the end: offset 1 is the last element and offset equal to size is the
     * first; offset 0, or an offset above size, throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List<?> list, int offset) {
        return list.get(list.size() - offset);
    }

    public static String appendRecyclerViewInfo(RecyclerView view, StringBuilder sb) {
        sb.append(view.exceptionLabel());
        return sb.toString();
    }

    /**
     * Appends the text that UMLogUtils.makeUrl builds from url and returns the builder's full
     * content.
     */
    public static String appendUrl(String url, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(url));
        return sb.toString();
    }

    /**
     * Appends the parser's current position description and then s; the returned text includes
     * anything sb already held.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String s) {
        sb.append(parser.getPositionDescription());
        sb.append(s);
        return sb.toString();
    }

    /**
     * Appends the bare qualified name from getName, whereas concatClass uses toString, which adds
     * a kind prefix such as "class ".
     */
    public static String appendClassName(Class<?> clazz, StringBuilder sb) {
        sb.append(clazz.getName());
        return sb.toString();
    }

    /**
     * A null s appears as the text "null" and does not throw.
     */
    public static String concatInt(String s, int i) {
        return s + i;
    }

    public static String concatIntString(String s1, int i, String s2) {
        return s1 + i + s2;
    }

    /**
     * For example, "w=", 3, ",h=", 4 give "w=3,h=4".
     */
    public static String concatIntStringInt(String s1, int i1, String s2, int i2) {
        return s1 + i1 + s2 + i2;
    }

    public static String concatLong(String s, long l) {
        return s + l;
    }

    /**
     * The fragment is rendered through its toString, and a null fragment appears as "null".
     */
    public static String concatFragment(String s, Fragment fragment, String suffix) {
        return s + fragment + suffix;
    }

    /**
     * Class.toString makes the result read like s followed by "class a.b.C".
     */
    public static String concatClass(String s, Class<?> clazz) {
        return s + clazz;
    }

    public static String concatObject(String s, Object o) {
        return s + o;
    }

    public static String concatStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static String concat3Strings(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    /**
     * Doubles use Java's default form, so 2 is written as "2.0".
     */
    public static String appendDouble(StringBuilder sb, double d, String s) {
        sb.append(d);
        sb.append(s);
        return sb.toString();
    }

    /**
     * The char is appended as a character, not as its numeric code; for example, 5 and ':' give
     * "5:".
     */
    public static String appendIntChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntString(StringBuilder sb, int i, String s) {
        sb.append(i);
        sb.append(s);
        return sb.toString();
    }

    public static String appendStringCharChar(StringBuilder sb, String s1, char c1, char c2) {
        sb.append(s1);
        sb.append(c1);
        sb.append(c2);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String s1, String s2) {
        sb.append(s1);
        sb.append(s2);
        return sb.toString();
    }

    public static String appendThreeStrings(StringBuilder sb, String s1, String s2, String s3) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }

    /**
     * Forwards one method-call instruction to the writer, then returns a fresh empty builder that
     * is unrelated to the arguments.
     */
    public static StringBuilder appendMethodInsn(MethodWriter writer, int access, String owner, String name, String desc) {
        writer.visitMethodInsn(access, owner, name, desc);
        return new StringBuilder();
    }

    /**
     * Null strings are appended as "null", in argument order.
     */
    public static StringBuilder buildFiveStrings(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder().append(s1)
                .append(s2)
                .append(s3)
                .append(s4)
                .append(s5);
    }

    /**
     * Shows sb's whole text, including any earlier content, so an empty sb, 3 items and " items"
     * display "3 items".
     */
    public static void setListSize(List<?> list, StringBuilder sb, String s, TextView textView) {
        sb.append(list.size());
        sb.append(s);
        textView.setText(sb.toString());
    }

    /**
     * String.valueOf gives "true" or "false"; nothing is returned, so the result stays in sb.
     */
    public static void appendBool(boolean flag, StringBuilder sb, String s1, String s2) {
        sb.append(String.valueOf(flag));
        sb.append(s1);
        sb.append(s2);
    }

    public static void appendFourStrings(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * If k2 equals k1, the second put replaces the first and the map holds a single entry with v2.
     */
    public static HashMap pairMapFour(String k1, String v1, String k2, String v2) {
        HashMap map = new HashMap();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    /**
     * Stores a String snapshot of the field's current text, replacing any earlier value under key.
     */
    public static void putEditText(EditText editText, HashMap map, String key) {
        map.put(key, editText.getText().toString());
    }

    public static void formatException(String prefix, Exception e) {
        String message = prefix + e;
    }

    /**
     * Sets a followed by b as the view's text.
     */
    public static void setConcatText(String a, String b, TextView textView) {
        textView.setText(a + b);
    }

    public static void formatThrowable(String a, Throwable t) {
        String message = a + t;
    }

    /**
     * Logs msg followed by the throwable's toString, at info level under tag.
     */
    public static void logInfoThrowable(String msg, Throwable t, String tag) {
        Logger.i(tag, msg + t);
    }

    public static void appendMixed(StringBuilder sb, String a, char c, String b) {
        sb.append(a);
        sb.append(c);
        sb.append(b);
    }

    public static void appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    /**
     * Only the message is appended; a null message appears as "null", and the whole builder text
     * is logged at info level.
     */
    public static void logInfoMessage(Throwable t, StringBuilder sb, String tag) {
        sb.append(t.getMessage());
        Logger.i(tag, sb.toString());
    }

    /**
     * Puts value under key and then the AppUtilsKt timestamp under timestampKey; if the keys are
     * equal, the timestamp wins.
     */
    public static void putWithDeviceId(HashMap map, String key, String value, String timestampKey) {
        map.put(key, value);
        map.put(timestampKey, AppUtilsKt.getTimestamp());
    }

    /**
     * Puts value under key, then stores under signKey the result of CommonUtils.md5Hex applied to
     * the sign string that AppUtilsKt builds from params.
     */
    public static void putEncoded(HashMap map, String key, String value, HashMap params, String signKey) {
        map.put(key, value);
        map.put(signKey, CommonUtils.md5Hex(AppUtilsKt.buildSignString(params)));
    }

    /**
     * Whitespace-only text counts as not empty, because nothing is trimmed here.
     */
    public static boolean isTextEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    /**
     * For example, (2 + 3) * 4 + 1 = 21.
     */
    public static int scaleAdd(int i, int i2, int i3, int i4) {
        return ((i + i2) * i3) + i4;
    }

    public static StringBuilder newBuilder(String s1) {
        return new StringBuilder().append(s1);
    }

    /**
     * Returns an open builder holding s1, the decimal i and suffix, so the caller can keep
     * appending.
     */
    public static StringBuilder buildIntString(String s1, int i, String suffix) {
        return new StringBuilder().append(s1).append(i).append(suffix);
    }

    public static StringBuilder buildPair(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    public static StringBuilder buildStrings3(String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(s2).append(s3);
    }

    /**
     * Logs msg followed by the throwable's toString at debug level under tag.
     */
    public static void logDebugThrowable(String msg, Throwable t, String tag) {
        Logger.d(tag, msg + t); // debug log
    }

    /**
     * Same steps as logInfoMessage: the throwable's message is appended to sb, then the whole
     * builder is logged at info level.
     */
    public static void logJiguangInfo(Throwable t, StringBuilder sb, String tag) {
        sb.append(t.getMessage());
        Logger.i(tag, sb.toString()); // jiguang log
    }

    /**
     * Division truncates toward zero; for example, (100 - 3 * 20) / 8 = 40 / 8 = 5, and an i4 of
     * zero throws ArithmeticException.
     */
    public static int divideOffset(int i, int i2, int i3, int i4) {
        return (i3 - (i * i2)) / i4;
    }

    /**
     * Returns a new raw map holding a single key and value.
     */
    public static HashMap mapOfOne(String k, String v) {
        HashMap map = new HashMap();
        map.put(k, v);
        return map;
    }

    /**
     * Logs a followed by b at debug level under tag.
     */
    public static void logDebugPair(String a, String b, String tag) {
        Logger.d(tag, a + b);
    }

    /**
     * Warn-level counterpart of logDebugThrowable, with the same message layout.
     */
    public static void logWarnThrowable(String msg, Throwable t, String tag) {
        Logger.w(tag, msg + t); // warn log
    }

    /**
     * Appends the throwable's message to sb and logs the whole builder at warn level.
     */
    public static void logWarnMessage(Throwable t, StringBuilder sb, String tag) {
        sb.append(t.getMessage());
        Logger.w(tag, sb.toString());
    }

    /**
     * Returns true when anything exists at path, including a directory.
     */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * For example, 2 * 3 * 4 + 5 = 29; the triple product can overflow int and wrap.
     */
    public static int multiplyAdd(int i, int i2, int i3, int i4) {
        return (i * i2 * i3) + i4;
    }

    /**
     * Appends the throwable's message and passes the full builder text to Logger.ww under tag.
     */
    public static void logWarnDetail(Throwable t, StringBuilder sb, String tag) {
        sb.append(t.getMessage());
        Logger.ww(tag, sb.toString());
    }

    /**
     * Trims face and replaces every literal occurrence of target, then checks for emptiness; for
     * example, " -- " with "-" replaced by "" becomes "" and gives true. A null face throws
     * NullPointerException.
     */
    public static boolean isBlankReplaced(String face, String target, String replacement) {
        return TextUtils.isEmpty(face.trim().replace(target, replacement));
    }
}
