/*
 * Keeps the user's recent search keywords in a process-wide singleton. The list is loaded from an
 * encrypted SharedPreferences entry on first use, and the whole list is written back after each
 * change. Keywords are stored oldest first and capped at 15, and a repeated keyword moves to the
 * end. showKeywords draws them newest first as labels wrapped into rows that fit the screen width.
 * A label click goes through listener, which is cast to SearchCallbackListener, to refill the
 * search box and search again.
 */
package app.search2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.R;

import app.util4.AppUtilsKt;
import app.util5.CipherUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchHistory {

	/**
	 * Created lazily by getInstance, without any locking.
	 */
	public static SearchHistory instance;
	/**
	 * The oldest keyword is at index 0 and the newest at the end. Code that changes the list
	 * directly must call saveKeywords to persist it.
	 */
	public List<String> keywords = new ArrayList<String>();
	/**
	 * Read only in label click handlers, where it is cast to SearchCallbackListener; while it is
	 * null, clicks do nothing.
	 */
	public SearchHistoryListener listener;

	public SearchHistory() {
		new ArrayList<>();
		try {
			Context context = IpApplication.getInstance();
			String key = "modulesearch_searchkeys";
			// Both the preference key name and its value go through CipherUtils, so saveKeywords
			// must encrypt the same key name to reach the same entry.
			key = CipherUtils.encrypt(key);
			String value = context.getSharedPreferences("DataDictionary", Context.MODE_PRIVATE).
					getString(key, "");
			value = CipherUtils.decrypt(value);
			keywords = new ArrayList<String>();
			// A missing entry gives the empty default, and a null or empty decrypted value leaves
			// the list empty. An exception during decryption or JSON parsing is printed and keeps
			// whatever was read so far.
			if (value != null && !value.equals("")) { // 值有效
				JSONArray jsonArr = new JSONArray(value);
				for (int i = 0; i < jsonArr.length(); i++) {
					String keyword = jsonArr.getString(i);
					keywords.add(keyword);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取唯一的实例
	 */
	public static SearchHistory getInstance() {
		if (instance == null) {
			instance = new SearchHistory();
		}
		return instance;
	}

	/**
	 * 添加关键字
	 */
	public void addKeyword(String keyword) {
		// A null or empty keyword is not added, but the trimming and saving below still run.
		if (keyword != null && !keyword.equals("")) {
			// A repeat is moved to the end as the newest entry; for example, [a, b, c] plus a
			// gives [b, c, a].
			if (!keywords.contains(keyword)) {
				// 新关键字
				keywords.add(keyword);
			} else {
				// 已存在关键字，删除后重新加到最后面
				keywords.remove(keyword);
				keywords.add(keyword);
			}
		}
		int maxCount = 15; // 最多保留15个
		int count = keywords.size();
		// Entries are removed from the front, where the oldest are; with 16 keywords, diff is 1
		// and index 0 is removed once.
		if (count > maxCount) {
			int diff = count - maxCount;
			for (int i = 0; i < diff; i++) {
				keywords.remove(0);
			}
		}
		saveKeywords();
	}

	/**
	 * 持久化关键字到xml文件
	 */
	public final void saveKeywords() {
		Context context = IpApplication.getInstance();
		// The list is turned into a JSON array in list order, then the key name and the JSON text
		// are each encrypted before storing.
		JSONArray jsonArr = new JSONArray();
		for (int i = 0; i < keywords.size(); i++) {
			String keyword = keywords.get(i);
			jsonArr.put(keyword);
		}
		String key = jsonArr.toString();
		String keyId = "modulesearch_searchkeys";
		keyId = CipherUtils.encrypt(keyId);
		key = CipherUtils.encrypt(key);
		SharedPreferences.Editor editor = context.getSharedPreferences("DataDictionary", Context.MODE_PRIVATE).edit();
		editor.putString(keyId, key);
		// commit writes synchronously and blocks until the preferences are saved.
		editor.commit();
	}

	/**
	 * 显示关键字（定义布局类型为左对齐）
	 * @param panel
	 */
	public void showKeywords(final Context context, View panel) {
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout mainPanel = (RelativeLayout)panel.findViewById(R.id.searchDefaultMainPanel);
		LinearLayout historyKeys = (LinearLayout)panel.findViewById(R.id.historyKeys);
		LinearLayout flowLayout = (LinearLayout)panel.findViewById(R.id.flowLayout);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int maxWidth = wm.getDefaultDisplay().getWidth();
		int size = keywords.size();
		// An empty history hides the whole history block and skips building rows.
		if (keywords.size() == 0) {
			historyKeys.setVisibility(View.GONE); // 隐藏 hot items
			return;
		}
		historyKeys.setVisibility(View.VISIBLE); // 显示 hot items
		flowLayout.setBackgroundResource(R.drawable.history_search); // 设置背景
		// Old labels are removed first, so repeated calls do not stack duplicate rows.
		flowLayout.removeAllViews(); // 显示前，先删除旧的
		// 每行的总宽度
		int totalWidth = 0;
		int maxHeight = wm.getDefaultDisplay().getHeight();
		int paddingHor = AppUtilsKt.dipToPx(context, 10); // 两侧预留宽度
		int marginHor = context.getResources().getDimensionPixelSize(R.dimen.search_default_label_margin_horizontal);
		// The usable row width is the screen width minus 10 dp on each side.
		maxWidth -= paddingHor * 2; // 宽度需要减去两侧预留宽度
		List<List<View>> lines = new ArrayList<List<View>>(); // 记录每行相应的标签View
		List<View> line = new ArrayList<View>(); // 单行的组件集合
		lines.add(line); // 加入第一行
		// 逐一加入子View
		for (int i = keywords.size() - 1; i >= 0; i--) {
			View keyWord = inflater.inflate(R.layout.search_default_label, null);
			TextView label = (TextView)keyWord.findViewById(R.id.labelText);
			final String keyword = keywords.get(i);
			label.setText(keyword);
			// Each label is measured with at most half the usable width, and its height is
			// unconstrained.
			keyWord.measure(View.MeasureSpec.makeMeasureSpec(maxWidth / 2, View.MeasureSpec.AT_MOST), 0); // 计算实际宽度
			keyWord.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each label captures its own keyword, so a click fills that text into the
					// box, moves the cursor to its end and searches for it.
					if (listener != null) {
						// 点击历史关键字：回填到搜索框并执行搜索
						String text = keyword;
						SearchCallbackListener keywordListener = (SearchCallbackListener) listener;
						keywordListener.activity.searchInput.setText(text);
						keywordListener.activity.searchInput.setSelection(text.length());
						keywordListener.activity.search("" + text);
					}
				}
			});
			int childWidth = keyWord.getMeasuredWidth(); // 获得实际宽度
			totalWidth += childWidth;
			String text = keywords.get(i);
			// Greedy wrapping with a strict less-than: with a usable width of 1000 and labels of
			// 400, 400 and 300, the first two share a row (800). The third makes 1100, so it
			// starts a new row whose running width restarts at 300.
			if (totalWidth < maxWidth) { // 长度没有超过最大长度
				line.add(keyWord);
			} else { // 长度超过最大长度，需要换行
				line = new ArrayList<View>();
				line.add(keyWord);
				lines.add(line);
				totalWidth = childWidth;
			}
		}
		// Each collected row becomes a horizontal LinearLayout with the label height and vertical
		// margins from resources and 10 dp side margins, added to flowLayout in order.
		for (int i = 0; i < lines.size(); i++) {
			List<View> list = lines.get(i);
			// 每行一个水平布局
			LinearLayout horLayout = new LinearLayout(context);
			horLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.search_default_label_height));
			params.setMargins(AppUtilsKt.dipToPx(context, 10),
					context.getResources().getDimensionPixelSize(R.dimen.search_default_label_margin_ver),
					AppUtilsKt.dipToPx(context, 10),
					context.getResources().getDimensionPixelSize(R.dimen.search_default_label_margin_ver));
			flowLayout.addView(horLayout, params);
			for (int j = 0; j < list.size(); j++) {
				horLayout.addView(list.get(j));
			}
		}
	}

	/**
	 * 搜索历史监听器
	 */
	public interface SearchHistoryListener {
	}

}
