/*
 * Shows hospitals with name, address, distance and a picture. Only the first row shows the nearTag
 * label and has its address centred vertically. getView reuses rows through the ViewHolder. Each
 * call re-initialises the shared ImageLoader and loads the picture directly on the calling
 * thread's request, with no extra thread.
 */
package app.city.reservation.adapter;

import app.net.ServerAddress;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.reservation.HospitalBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class HospitalAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<HospitalBean> hospitals;

    public HospitalAdapter(Context context, ArrayList<HospitalBean> hospitals) {
        this.context = context;
        this.hospitals = hospitals;
    }

    @Override
    public int getCount() {
        return hospitals.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_hospital, null);
            holder.name = (TextView) convertView.findViewById(R.id.text_hospital_name);
            holder.address = (TextView) convertView.findViewById(R.id.text_hospital_address);
            holder.nearTag = (TextView) convertView.findViewById(R.id.text_recommend);
            holder.distance = (TextView) convertView.findViewById(R.id.text_hospital_distance);
            holder.image = (ImageView) convertView.findViewById(R.id.image_doctor_avatar);
            holder.imageLoader = ImageLoader.getInstance();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches rewrite the address layout rule because rows are recycled. A view that was
        // once row 0 keeps CENTER_VERTICAL unless addRule with 0 removes it.
        if (position == 0) {
            holder.nearTag.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.address.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.address.setLayoutParams(params);
        } else {
            holder.nearTag.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.address.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.address.setLayoutParams(params);
        }

        // 10000 表示没有距离数据
        if (hospitals.get(position).getDistance() == 10000.0) {
            holder.distance.setVisibility(View.GONE);
        } else {
            holder.distance.setVisibility(View.VISIBLE);
        }

        final String imageUrl = new StringBuilder("http://203.0.113.10:8000/")
                .append(hospitals.get(position).getHOSPITAL_PIC())
                .toString();

        // init runs on every bind with a default configuration built from this adapter's context,
        // before displayImage needs the loader.
        holder.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        holder.name.setText(hospitals.get(position).getHOSPITAL_NAME());
        holder.address.setText(hospitals.get(position).getHOSPITAL_ADDRESS());
        // The double is joined with Java's default number formatting, so 2.0 reads "2.0km". This
        // text is set even when the distance view is hidden.
        holder.distance.setText(hospitals.get(position).getDistance() + "km");

        // 图片显示选项
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.showImageOnLoading(R.drawable.icon_logo_hospital);
        builder2.showImageOnFail(R.drawable.icon_logo_hospital);
        builder2.showImageForEmptyUri(R.drawable.icon_logo_hospital);
        builder2.cacheInMemory(true);
        builder2.cacheOnDisk(true);
        builder2.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions op = builder2.build();

        // The URL passes through ServerAddress.apply. The hospital logo is used while loading, on
        // failure and for an empty URI, and images are cached both in memory and on disk.
        holder.imageLoader.displayImage(ServerAddress.apply(imageUrl), holder.image, op);

        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public TextView address;
        public TextView nearTag;
        public TextView distance;
        public ImageView image;
        public ImageLoader imageLoader;
    }
}
