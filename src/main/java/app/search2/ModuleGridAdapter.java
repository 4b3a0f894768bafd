/*
 * Feeds service modules to a grid. Each module's name is drawn with the search keyword
 * highlighted, and its Android icon is loaded asynchronously from the URL the module stores. Rows
 * reuse their views through a ModuleViewHolder kept in the row tag. The keyword comes from the
 * public highlight field, which the caller sets before attaching the adapter.
 */
package app.search2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util4.AppUtilsKt;

import java.util.List;

/**
 *服务及模块适配器
 */
public class ModuleGridAdapter extends BaseAdapter {

	// 传参
	public List<ZjsyCityModuleEntity> modules;
	// 界面上下文
	public Context context;
	// 关键字
	public String highlight = "";


	public ModuleGridAdapter(Context context, List<ZjsyCityModuleEntity> modules) {
		this.modules = modules;
		this.context = context;
		// Calling getInstance here makes the shared history load its stored keywords from
		// preferences if that has not happened yet.
		SearchHistory history = SearchHistory.getInstance();
	}

	@Override
	public int getCount() {
		return modules.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the module, so click handlers read the entity from
		// modules by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ModuleViewHolder {
		public TextView badgeView, nameView; // 显示数量用
		public ImageView iconView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ModuleViewHolder holder = null;
		View v = null;
		// Only new rows are inflated and have their child views looked up; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			holder = new ModuleViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.searchzjsyservice_module_gridview_item,
					null);
			holder.iconView = (ImageView) v.findViewById(R.id.moduleIcon);
			holder.nameView = (TextView) v.findViewById(R.id.moduleText);
			holder.badgeView = (TextView) v.findViewById(R.id.message_txtnum);
			v.setTag(holder);
		} else {
			holder = (ModuleViewHolder) convertView.getTag();
			v = convertView;
		}
		// The icon URL is parked in the ImageView tag and read back below as the request URI.
		holder.iconView.setTag(modules.get(position).getAndroidIcon()); // 使用android版本的Icon

		try {
			// 菜单对象
			final ZjsyCityModuleEntity menu = modules.get(position);
			String menuCode = menu.getMenuCode();
			//获取ImageView对应的URL地址
			String uri = holder.iconView.getTag().toString();
			//设置菜单名称
			String name = menu.getMenuName();
			int color = context.getResources().getColor(R.color.greenBlueColor); // 颜色
			holder.nameView.setText(AppUtilsKt.highlightText(color, name, highlight));
			// The badge count is hidden on every row of this grid.
			holder.badgeView.setVisibility(View.GONE);
			// The anonymous image listener needs a final reference, so it uses this copy of the
			// holder.
			final ModuleViewHolder holder2 = holder;
			//异步图片读取
			ZjsyApplication.instance2.scaledImageLoader.get(uri, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// On error the image is cleared, so a recycled row does not keep the previous
					// module's icon.
					holder2.iconView.setImageBitmap(null); // 清除旧图片
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					// Volley's ImageLoader can deliver onResponse with a null bitmap before the
					// load finishes, so only a non-null bitmap is applied.
					if (response != null && response.getBitmap() != null) {
						//获取相应bitmap
						Bitmap image = response.getBitmap();
						//将IconImage对象set到ImageView上
						holder2.iconView.setImageBitmap(image);
					}
				}
			});
		} catch (Exception e) {
			// A failure while binding is printed, and the row view is still returned.
			e.printStackTrace();
		}
		return v;
	}

}
