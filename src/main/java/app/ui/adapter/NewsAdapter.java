/*
 * Shows at most the first three news items, each with a title, a formatted date, a thumbnail and a
 * pin marker. Rows reuse a holder stored in the view's tag. Each bind resets the thumbnail to the
 * placeholder before starting the load of the item's image.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import app.util4.AppUtilsKt;

import com.pingan.smartcity.iyixing.model.main.city.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    public Context context = null;
    public List<NewsInfo> news = new ArrayList<NewsInfo>();

    public NewsAdapter(Context mContext, List<NewsInfo> mNews) {
        context = mContext;
        try {
            news = mNews;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Caps the count at 3: a list of 5 shows 3 rows, and a list of 2 shows 2.
        return news.size()<=3?news.size():3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_news_item, null);
            holder = new NewsViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.news_title_text);
            holder.dateView = (TextView) convertView.findViewById(R.id.news_date_text);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.news_item_img);
            holder.stickView = (ImageView) convertView.findViewById(R.id.news_stick_img);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        NewsInfo info = news.get(position);
        String title = info.getTitle();
        String date = info.getPublished_format();
        String thumb = info.getThumb();

        String stick = info.getStick();
        holder.thumbView.setTag(thumb);
        holder.titleView.setText(title);
        holder.dateView.setText(date);
        // The placeholder is set before loading, so a recycled row does not keep the previous
        // item's picture.
        holder.thumbView.setImageResource(R.drawable.icon_img_placeholder);

        // A stick value of "1" selects the pinned icon, and any other value, null included,
        // selects the unpinned one; both branches set an image because rows are recycled.
        if ("1".equals(stick)) {
            holder.stickView.setImageResource(R.drawable.news_icon_stick);
        }else {
            holder.stickView.setImageResource(R.drawable.news_icon_no_stick);
        }
        AppUtilsKt.loadImageOrDefault(holder.thumbView, thumb, R.drawable.icon_img_placeholder);

        holder.thumbView.setScaleType(ScaleType.CENTER_CROP);
        return convertView;
    }

    public class NewsViewHolder {
        public TextView titleView;
        public TextView dateView;
        public ImageView thumbView;
        public ImageView stickView;
    }
}
