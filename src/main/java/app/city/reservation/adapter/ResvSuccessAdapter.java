/*
 * Lists successful reservations with department, appointment time range, patient name, a cancelled
 * label and a hospital picture. The time range is built inline with the same patterns and order as
 * ResvInfoAdapter.formatTimeRange. Rows are reused through the ViewHolder. The image loads through
 * ServerAddress.apply with the shared ImageLoader, which is re-initialised on every bind.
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

public class ResvSuccessAdapter extends BaseAdapter {

    public Context context;
    public List<ResSuccessInfo> items;

    public ResvSuccessAdapter(Context context, List<ResSuccessInfo> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_reservation_success, null);
            holder.section = (TextView) convertView.findViewById(R.id.text_answer_date);
            holder.time = (TextView) convertView.findViewById(R.id.text_date_time);
            holder.patient = (TextView) convertView.findViewById(R.id.text_patient);
            holder.cancelTag = (TextView) convertView.findViewById(R.id.text_cancel);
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

        StringBuilder builder = new StringBuilder("预约时间: ");
        // Times are expected as "yyyy-MM-dd HH:mm". The output is the day plus the locale's AM/PM
        // marker and a space, then the clock time as H:mm, so 09:30 becomes 9:30 with no leading
        // zero.
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd a ");
        SimpleDateFormat sf3 = new SimpleDateFormat("H:mm");
        String date = "", time1 = "", time2 = "";

        // The first failing parse skips the remaining ones. An empty endTime keeps date and time1
        // and leaves only time2 empty. An unparseable start leaves all three empty, so the text
        // becomes the label followed by nothing or by "~".
        try {
            date = sf2.format(sf1.parse(startTime));
            time1 = sf3.format(sf1.parse(startTime));
            time2 = sf3.format(sf1.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // With an empty endTime the row shows only the start day and time. Otherwise it shows, for
        // example, "9:30~10:00" after the day when the start is 09:30 and the end is 10:00.
        if ("".equals(endTime)) {
            builder.append(date + time1);
        } else {
            builder.append(date + time1 + "~" + time2);
        }

        holder.time.setText(builder.toString());

        // A fresh builder is made so the time text does not run into the patient line.
        builder = new StringBuilder("就诊人: ");
        builder.append(items.get(position).getPatientName());
        holder.patient.setText(builder.toString());

        // Only the exact string "1" shows the cancelled label; any other value, null included,
        // hides it. Both branches set visibility because a recycled row may carry the previous
        // state.
        if ("1".equals(items.get(position).getIsCancel())) {
            holder.cancelTag.setVisibility(View.VISIBLE);
        } else {
            holder.cancelTag.setVisibility(View.GONE);
        }

        // 图片显示选项
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.showImageOnLoading(R.drawable.icon_logo_hospital);
        builder2.showImageOnFail(R.drawable.icon_logo_hospital);
        builder2.showImageForEmptyUri(R.drawable.icon_logo_hospital);
        builder2.cacheInMemory(true);
        builder2.cacheOnDisk(true);
        builder2.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions op = builder2.build();

        // The hospital logo stands in while loading, on failure and for an empty URI. Images are
        // cached in memory and on disk and decoded as RGB_565.
        holder.imageLoader.displayImage(ServerAddress.apply(imageUrl), holder.hospitalImage, op);

        return convertView;
    }

    public class ViewHolder {
        public TextView section;
        public TextView time;
        public TextView patient;
        public TextView cancelTag;
        public ImageView hospitalImage;
        public ImageLoader imageLoader;
    }
}
