/*
 * Shows the details of one CommonBean handed over in the intent: a header photo with an image
 * count, a title and a list of DetailBean rows. Rows whose mark is 0 render their content as a
 * star rating, and the others render it as text. The last row's text opens a confirmation dialog
 * for its content as a URL. Tapping the photo opens ImageDetailActivity on the bean's images with
 * no transition animation. If no bean arrives under "commonbean", an empty message replaces the
 * list.
 */
package com.pingan.smartcity.iyixing.activities.common;

import app.net.ServerAddress;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;
import com.pingan.smartcity.iyixing.model.main.city.DetailBean;
import com.pingan.smartcity.iyixing.utils.view.StarBar;

import app.ui.common.UrlConfirmListener;
import app.ui.dialog2.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用详情界面
 */
public class CommonMapDetailActivity extends BaseActivity implements
		View.OnClickListener {
	public CommonBean commonBean;
	public ImageView photoView;
	public TextView imageCountText;
	public RelativeLayout backLayout;
	public ImageLoader imageLoader;
	public ListView detailList;
	public List<DetailBean> details;
	public LinearLayout emptyLayout;
	public TextView messageText = null;
	public TextView titleView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping backLayout closes the screen.
		case 2131230914:
			finish();
			break;
		case 2131231335:
			// Tapping photoView passes the bean's image paths under "img_pic", the key
			// ImageDetailActivity reads.
			Intent intent = new Intent(this, ImageDetailActivity.class);
			intent.putStringArrayListExtra("img_pic",
					(ArrayList<String>) commonBean.getImage());
			startActivity(intent);
			// Passing 0, 0 switches off the enter and exit animations.
			CommonMapDetailActivity.this.overridePendingTransition(0, 0);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427437);

		titleView = (TextView) this.findViewById(R.id.text_title);
		titleView.setText(this.getIntent().getStringExtra("title"));
		// The caller's ListBeanBuilder output supplies the detail rows; the title and the bean
		// come from their own extras.
		details = (List<DetailBean>) this.getIntent().getExtras()
				.getSerializable("listbean");
		backLayout = (RelativeLayout) this.findViewById(2131230914);
		messageText = (TextView) this.findViewById(2131232352);
		detailList = (ListView) this.findViewById(2131231699);
		imageCountText = (TextView) this.findViewById(2131232355);
		photoView = (ImageView) this.findViewById(2131231335);
		emptyLayout = (LinearLayout) this.findViewById(2131231587);
		commonBean = this.getIntent().getParcelableExtra("commonbean");
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton and must be initialised before displayImage is
		// called below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		backLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);

		// The detail list is attached only when a bean arrived; without one, the empty message is
		// shown.
		if (null != commonBean) {
			DetailAdapter adapter = new DetailAdapter(this, details);
			detailList.setAdapter(adapter);

			// 处理图片
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(2131165805);
			builder.showImageOnFail(2131165805);
			builder.showImageForEmptyUri(2131165805);
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			DisplayImageOptions options = builder.build();

			if (commonBean.getImage().size() > 0) {
				// Example: a bean with three images shows "3张". With no images, nothing is loaded
				// into photoView.
				imageCountText.setText(commonBean.getImage().size()
						+ "张");
				imageLoader.displayImage(ServerAddress.apply(commonBean.getImage().get(0)),
						photoView, options);
			}
		} else {
			messageText.setText("暂无数据");
			emptyLayout.setVisibility(View.VISIBLE);
			detailList.setVisibility(View.GONE);
		}
	}

	public class DetailAdapter extends BaseAdapter {
		public Context context;
		public List<DetailBean> details;

		public DetailAdapter(Context context, List<DetailBean> details) {
			this.context = context;
			this.details = details;
		}

		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DetailViewHolder viewHolder = null;
			if (null == convertView) {
				viewHolder = new DetailViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						2131427598, null);
				viewHolder.titleText = (TextView) convertView
						.findViewById(2131232408);
				viewHolder.contentText = (TextView) convertView
						.findViewById(2131232282);
				viewHolder.ratingBar = (StarBar) convertView
						.findViewById(2131232089);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (DetailViewHolder) convertView.getTag();
			}
			viewHolder.contentText.setTag(position);

			// The position is stored in the tag and read straight back, so index always equals
			// position.
			final int index = (Integer) viewHolder.contentText.getTag();
			viewHolder.titleText.setText(details.get(index).getTitle());
			// A mark of 0 marks a rating row: its content is read as a star count, not shown as
			// text.
			if (details.get(index).getMark() == 0) {
				viewHolder.contentText.setVisibility(View.GONE);
				viewHolder.ratingBar.setVisibility(View.VISIBLE);
				String starCount = details.get(index).getContent();
				float star = 0;
				// Empty or unparsable content gives 0 stars. For example, "4.5" gives 4.5 and
				// "abc" gives 0.
				if (!TextUtils.isEmpty(starCount)) {
					try {
						star = Float.parseFloat(starCount);
					} catch (Exception e) {
						star = 0;
					}
				}
				viewHolder.ratingBar.setStarMark(star);
			} else {
				viewHolder.contentText.setVisibility(View.VISIBLE);
				viewHolder.ratingBar.setVisibility(View.GONE);
				viewHolder.contentText.setText(details.get(index)
						.getContent());
			}
			// 最后一项的需要设置点击事件
			if (index == details.size() - 1) {
				viewHolder.contentText
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The URL is read when the text is tapped, and empty or null
								// content does nothing.
								String url = details.get(index).getContent();
								if (url != null && !"".equals(url)) {
									showConfirmDialog(CommonMapDetailActivity.this,
											url);
								}
							}
						});
			} else {
				// Clearing the listener matters because views are recycled: a view reused from the
				// last row would otherwise keep its URL click.
				viewHolder.contentText.setOnClickListener(null);
			}
			return convertView;
		}

		public class DetailViewHolder {
			public TextView titleText;
			public TextView contentText;
			public StarBar ratingBar;
		}
	}

	/**
	 * The dialog is shown first and its listener attached afterwards. UrlConfirmListener is given
	 * this activity and the URL.
	 */
	public static void showConfirmDialog(CommonMapDetailActivity hotel, String url) {
		ConfirmDialog removecontentDialog = new ConfirmDialog(hotel, "提示",
				hotel.getResources().getString(2131690924),
				"确定", "取消");
		removecontentDialog.show();
		removecontentDialog.listener = new UrlConfirmListener(hotel, url);
	}
}
