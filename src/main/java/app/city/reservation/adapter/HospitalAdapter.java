package app.city.reservation.adapter;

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

import f.q.a.b.c_2;
import f.q.a.b.d_2;
import f.q.a.b.e_2;

import java.util.ArrayList;

/**
 * Lists hospitals with name, address, distance and image; the first row is marked as recommended.
 */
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
            holder.imageLoader = d_2.a();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only position 0 gets the recommend tag, so the order of hospitals decides which one is
        // flagged. That row's address is also centred vertically.
        if (position == 0) {
            holder.nearTag.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.address.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.address.setLayoutParams(params);
        } else {
            holder.nearTag.setVisibility(View.GONE);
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

        holder.imageLoader.a(e_2.a(context));
        holder.name.setText(hospitals.get(position).getHOSPITAL_NAME());
        holder.address.setText(hospitals.get(position).getHOSPITAL_ADDRESS());
        // Shows the distance's string form followed by "km", e.g. 1.5 shows as "1.5km". A whole
        // value such as 2 shows as "2.0km" when getDistance returns a double or float.
        holder.distance.setText(hospitals.get(position).getDistance() + "km");

        // 图片显示选项
        c_2.b builder2 = new c_2.b();
        builder2.a = R.drawable.icon_logo_hospital;
        builder2.c = R.drawable.icon_logo_hospital;
        builder2.b = R.drawable.icon_logo_hospital;
        builder2.h = true;
        builder2.i = true;
        builder2.a(Bitmap.Config.RGB_565);
        c_2 op = builder2.a();

        holder.imageLoader.a(imageUrl, holder.image, op);

        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public TextView address;
        public TextView nearTag;
        public TextView distance;
        public ImageView image;
        public d_2 imageLoader;
    }
}
