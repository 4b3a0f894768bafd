/*
 * Shows a JSONArray of module entries as icon-and-title rows. Tapping a row looks up the city
 * module for the entry's "key" and, when one exists, dispatches that key through MessageRouter.
 * Row views are recycled through a holder kept in the view tag. Unlike the card adapter, the image
 * keeps its layout height, and the context does not need to be an Activity.
 */
package app.elder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.MessageRouter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElderListAdapter extends BaseAdapter {
	public JSONArray items;
	public Context context;

	public ElderListAdapter(Context context, JSONArray items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Null or empty data yields no rows.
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
	 * Holds the row's icon and title so that recycled rows skip findViewById.
	 */
	public class ElderListViewHolder {
		public ImageView icon;
		public TextView title;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		ElderListViewHolder holder;
		if (v == null) {
			// This layout must contain both elder_list_item ids; otherwise the holder fields stay
			// null.
			v = LayoutInflater.from(context).inflate(R.layout.ty_item_layout, null);
			holder = new ElderListViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.elder_list_item_icon_iv);
			holder.title = (TextView) v.findViewById(R.id.elder_list_item_title_tv);
			v.setTag(holder);
		} else {
			holder = (ElderListViewHolder) v.getTag();
		}

		// The row's position indexes straight into the array, one entry per row.
		JSONObject object = items.optJSONObject(position);
		String key = object.optString("key");
		String titleStr = object.optString("name");
		String imgIcon = object.optString("img_icon");

		TextHelper.setConcatText(titleStr, "", holder.title);
		// Loads img_icon with app_grid_item_normal passed as the drawable resource.
		AppUtilsKt.loadImage(holder.icon, imgIcon, R.drawable.app_grid_item_normal);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "" + key concatenation always produces a non-null lookup string. The module
				// must already be registered in the application when the tap happens.
				ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule("" + key);
				if (module != null) {
					boolean isPass = "1".equals(module.getIsPassword());
					MessageRouter.getInstance().dispatch(TextHelper.appendStrings(new StringBuilder(), key, ""), R.id.elder_list_item_icon_iv, context);
				}
			}
		});

		return v;
	}

}
