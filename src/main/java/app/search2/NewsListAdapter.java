/*
 * Adapts news items to rows showing the title, with the search keyword highlighted, and a
 * formatted publish date. Views are recycled through a NewsViewHolder stored in the row tag, and
 * the caller sets highlight before the list draws.
 */
package app.search2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.NewsInfo;

import app.util4.AppUtilsKt;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	// 承载资讯信息的参数
	public List<NewsInfo> newsList;
	// 界面上下文
	public Context context;
	// 关键字
	public String highlight = "";
	
	public NewsListAdapter(Context context, List<NewsInfo> newsList) {
		this.newsList = newsList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the NewsInfo; click handlers fetch the item from
		// newsList by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class NewsViewHolder {
		public TextView  titleView, dateView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder = null;
	    View v = null;
		// New rows are inflated and their text views cached in a holder; recycled rows reuse the
		// holder from the tag.
		if(convertView == null){
			holder = new NewsViewHolder();
	        v = LayoutInflater.from(context).inflate(R.layout.searchzjsyservice_news_listitem, null);
	        holder.dateView = (TextView) v.findViewById(R.id.textNewsDate);
	        holder.titleView = (TextView) v.findViewById(R.id.labelMainText);
	        v.setTag(holder);
	    }else{   
	        holder = (NewsViewHolder)convertView.getTag();
	        v  = convertView;
	    } 
		
		try {
			NewsInfo info = newsList.get(position);
			String newsTitle = info.getTitle();
			int color = context.getResources().getColor(R.color.greenBlueColor); // 颜色
			// The title, the greenBlueColor resource and the current highlight, empty by default,
			// go to highlightText.
			holder.titleView.setText(AppUtilsKt.highlightText(color, newsTitle, highlight));
			holder.dateView.setText(info.getPublished_format());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	

}
