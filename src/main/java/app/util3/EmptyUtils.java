/*
 * Answers whether a value is null or holds no elements, across arrays, character sequences,
 * collections, maps and the platform and androidx sparse and array-map types. It also keeps static
 * lookup tables that map short codes to display names, icon resource ids and certificate type
 * names.
 */
package app.util3;

import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.selrotra.bspaymentplaformsdk.R;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EmptyUtils {

	/**
	 * 判断对象是否为空
	 * 
	 * @param obj 要判断的对象
	 * @return 为 null 或没有元素时返回 true
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		// Reflection covers primitive arrays such as int[] as well as Object[].
		if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
			return true;
		}
		// Only a zero-length sequence counts; a string of spaces is not empty.
		if ((obj instanceof CharSequence) && obj.toString().length() == 0) {
			return true;
		}
		if ((obj instanceof Collection) && ((Collection) obj).isEmpty()) {
			return true;
		}
		if ((obj instanceof Map) && ((Map) obj).isEmpty()) {
			return true;
		}

		if ((obj instanceof androidx.collection.SimpleArrayMap) && ((androidx.collection.SimpleArrayMap) obj).isEmpty()) {
			return true;
		}

		if ((obj instanceof SparseArray) && ((SparseArray) obj).size() == 0) {
			return true;
		}

		if ((obj instanceof SparseBooleanArray) && ((SparseBooleanArray) obj).size() == 0) {
			return true;
		}

		if ((obj instanceof SparseIntArray) && ((SparseIntArray) obj).size() == 0) {
			return true;
		}

		if ((obj instanceof SparseLongArray) && ((SparseLongArray) obj).size() == 0) {
			return true;
		}

		if ((obj instanceof androidx.collection.LongSparseArray) && ((androidx.collection.LongSparseArray) obj).size() == 0) {
			return true;
		}
		// Any other non-null type is reported as not empty.
		return (obj instanceof LongSparseArray) && ((LongSparseArray) obj).size() == 0;
	}
	/**
	 * The exact negation of isEmpty, so null gives false.
	 */
	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	/**
	 * Display names keyed by two-digit string codes; a code not listed yields null from get.
	 */
	static Map<String, String> payWayNames = new HashMap<String, String>(){
		{
			put("01", "银联");
			put("02", "支付宝");
			put("03", "京东");
			put("04", "政企通");
			put("05", "微信二级代理");
			put("09", "钱包");
			put("99", "信用支付");

		}
	};

	/**
	 * Drawable ids keyed by a mix of two-digit codes and uppercase identifiers; "HXB" and "HAIXIA"
	 * resolve to the same icon.
	 */
	static Map<String, Integer> icons = new HashMap<String, Integer>(){
		{
			put("ALIPAY", R.mipmap.bs_pay_way_02);
			put("03", R.mipmap.bs_pay_way_03);
			put("MOCK", R.mipmap.bs_pay_way_99);
			put("ABC", R.mipmap.bs_pay_way_abc);
			put("BOC", R.mipmap.bs_pay_way_boc);
			put("CBB", R.mipmap.bs_pay_way_cbb);
			put("CCB", R.mipmap.bs_pay_way_ccb);
			put("CIB", R.mipmap.bs_pay_way_cib);
			put("COMM", R.mipmap.bs_pay_way_comm);
			put("GGB", R.mipmap.bs_pay_way_ggb);
			put("HXB", R.mipmap.bs_pay_way_hxb);
			put("ICBC", R.mipmap.bs_pay_way_icbc);
			put("RCB", R.mipmap.bs_pay_way_rcb);
			put("HAIXIA", R.mipmap.bs_pay_way_hxb);/*海峡银行*/
			put("PAB", R.mipmap.bs_pay_way_szpab);/*平安银行*/
			put("WALLETPAY", R.mipmap.bs_pay_way_jtqb);
			put("05", R.mipmap.bs_pay_way_05);/*微信二级代理*/
			put("06", R.mipmap.bs_pay_way_06);
			put("10", R.mipmap.bs_pay_way_10);
			put("11", R.mipmap.bs_pay_way_11);
			put("12", R.mipmap.bs_pay_way_12);
		}
	};

	/**
	 * Certificate type names keyed by two-digit codes.
	 */
	public static Map<String, String> certificateTypes = new HashMap<String, String>() {
		{
			put("01", "身份证");
			put("05", "台胞证");

		}
	};


}
