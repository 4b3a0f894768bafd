/*
 * Renders reservation records as rows with department, hospital, appointment time range, last call
 * time, patient and fee, each with a Chinese label in front, plus a hospital picture. getView
 * hands both time texts to formatTimeRange. The first call passes the start and end times. The
 * second passes the end time alone with an empty second value, so only one time is printed. The
 * image goes through ServerAddress.apply and the shared ImageLoader, which is re-initialised on
 * each bind.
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
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.reservation.ResSuccessInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ResvInfoAdapter extends BaseAdapter {

    public Context context;
    public List<ResSuccessInfo> items;

    public ResvInfoAdapter(Context context, List<ResSuccessInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rl_order_now, null);
            holder.section = (TextView) convertView.findViewById(R.id.text_answer_date);
            holder.hospital = (TextView) convertView.findViewById(R.id.text_hospital);
            holder.time = (TextView) convertView.findViewById(R.id.text_date_time);
            holder.lastCallTime = (TextView) convertView.findViewById(R.id.text_call_time);
            holder.patient = (TextView) convertView.findViewById(R.id.text_patient);
            holder.price = (TextView) convertView.findViewById(R.id.text_price);
            holder.hospitalImage = (ImageView) convertView.findViewById(R.id.image_doctor_avatar);
            holder.imageLoader = ImageLoader.getInstance();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String imageUrl = new StringBuilder("http://203.0.113.10:8000/")
                .append(items.get(position).getHospitalPic())
                .toString();

        final String startTime = items.get(position).getStartTime();
        final String endTime = items.get(position).getEndTime();

        holder.imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        holder.section.setText(items.get(position).getSection());
        holder.hospital.setText(new StringBuilder("医院: ").append(items.get(position).getHospital()).toString());
        holder.time.setText(new StringBuilder("预约时间: ").append(formatTimeRange(startTime, endTime)).toString());
        // Passing "" as the end makes formatTimeRange take its single-time branch. The last call
        // text then shows the end time's day, AM/PM marker and clock time.
        holder.lastCallTime.setText(new StringBuilder("最后取号时间: ").append(formatTimeRange(endTime, "")).toString());
        holder.patient.setText(new StringBuilder("就诊人: ").append(items.get(position).getPatientName()).toString());
        // The price is appended as returned by getPrice, right after the yen sign, with no
        // formatting of its own.
        holder.price.setText(new StringBuilder("挂号费: ¥").append(items.get(position).getPrice()).toString());

        // 图片显示选项
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.showImageOnLoading(R.drawable.icon_logo_hospital);
        builder2.showImageOnFail(R.drawable.icon_logo_hospital);
        builder2.showImageForEmptyUri(R.drawable.icon_logo_hospital);
        builder2.cacheInMemory(true);
        builder2.cacheOnDisk(true);
        builder2.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions op = builder2.build();

        holder.imageLoader.displayImage(ServerAddress.apply(imageUrl), holder.hospitalImage, op);

        return convertView;
    }

    public class ViewHolder {
        public TextView section;
        public TextView hospital;
        public TextView time;
        public TextView lastCallTime;
        public TextView patient;
        public TextView price;
        public ImageView hospitalImage;
        public ImageLoader imageLoader;
    }

    /**
     * Parses both arguments as "yyyy-MM-dd HH:mm" and builds the day with its AM/PM marker, then
     * the start clock time. When endTime is not empty it adds "~" and the end clock time. For a
     * start at 09:30 and an end at 10:00, the result is the day, the marker, then "9:30~10:00".
     */
    public final String formatTimeRange(String startTime, String endTime) {

        String result = null;
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The trailing space separates the marker from the clock time. The marker text comes from
        // the default locale, because the formats are built without one.
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd a ");
        SimpleDateFormat sf3 = new SimpleDateFormat("H:mm");
        String date = "", time1 = "", time2 = "";

        // The three parses run in order, and the first failure stops the rest. An empty endTime
        // therefore fails only the last parse, leaving date and time1 filled and time2 as "". If
        // startTime cannot be parsed, all three stay "", giving "" or "~".
        try {
            date = sf2.format(sf1.parse(startTime));
            time1 = sf3.format(sf1.parse(startTime));
            time2 = sf3.format(sf1.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if ("".equals(endTime)) {
            result = date + time1;
        } else {
            result = date + time1 + "~" + time2;
        }

        return result;
    }
}
