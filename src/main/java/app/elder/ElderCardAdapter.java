/*
 * Shows a JSONArray of module entries as wide banner rows in an adapter-backed list. Each row
 * shows the entry's "name" and "img_icon" image, with the image height scaled from the screen
 * width. Tapping a row looks up the city module by the entry's "key" and, if one exists, hands the
 * key to MessageRouter. Rows are inflated once and then reused through a view holder stored in the
 * view's tag.
 */
package app.elder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.dialog.refresh.DensityUtil;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.MessageRouter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElderCardAdapter extends BaseAdapter {
	public JSONArray items;
	public Context context;

	public ElderCardAdapter(Context context, JSONArray items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty array gives zero rows, so getView never runs against a null items field.
		return items != null && items.length() > 0 ? items.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the two child views so that findViewById runs only when a row is first inflated.
	 */
	public class ElderCardViewHolder {
		public ImageView icon;
		public TextView title;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		ElderCardViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.ty_item_horizontal_layout, null);
			holder = new ElderCardViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.elder_card_icon_iv);
			holder.title = (TextView) v.findViewById(R.id.elder_card_title_tv);
			v.setTag(holder);
		} else {
			// This works only because every recycled view was inflated in the branch above, with
			// its holder set as the tag.
			holder = (ElderCardViewHolder) v.getTag();
		}

		// The adapter's context must be an Activity, or this cast throws ClassCastException.
		int width = AppUtilsKt.getScreenWidth((Activity) context);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
		int contentW = width - DensityUtil.contextDpToPx(context, 24);
		// Keeps a 351:118 aspect ratio over the screen width minus 24dp, using integer division.
		// For example, a 1080px screen at density 3 gives 1080 - 72 = 1008, and 1008 * 118 / 351 =
		// 338px.
		int height = contentW * 118 / 351;
		params.height = height;
		holder.icon.setLayoutParams(params);
		JSONObject object = items.optJSONObject(position);
		// optString returns an empty string for a missing field, so an entry without a key, name
		// or image still binds.
		String key = object.optString("key");
		String titleStr = object.optString("name");
		String imgIcon = object.optString("img_icon");

		TextHelper.setConcatText(titleStr, "", holder.title);
		// Passes app_grid_item_normal along as the default drawable for this image.
		AppUtilsKt.loadImageOrDefault(holder.icon, imgIcon, R.drawable.app_grid_item_normal);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is captured per row, but the lookup runs at click time. An unknown key
				// does nothing.
				ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule("" + key);
				if (module != null) {
					boolean isPass = "1".equals(module.getIsPassword());
					MessageRouter.getInstance().dispatch(TextHelper.appendStrings(new StringBuilder(), key, ""), R.id.elder_card_icon_iv, context);
				}
			}
		});

		return v;
	}
}
