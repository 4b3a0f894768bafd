/*
 * Lists doctors with their name, aptitude, title and specialty text, plus a round avatar loaded
 * over the network. getView fills the text fields, tags the avatar view with the picture URL, then
 * starts a short-lived thread. That thread only posts a message back to imageHandler. The handler
 * runs on the thread that created the adapter, builds the display options and asks the shared
 * ImageLoader to show the image. The URL tag on the avatar is what ties a posted request to the
 * row that still shows it.
 */
package app.city.reservation.adapter;

import app.net.ServerAddress;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.reservation.DoctorBean;
import com.pingan.smartcity.iyixing.utils.view.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class DoctorAdapter extends BaseAdapter {

    public Context context;
    public List<DoctorBean> doctors;

    public ImageLoader imageLoader;
    /**
     * The handler is made with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the adapter. Messages with what 0 carry a two-element list: the URL
     * first, then the target ImageView.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    List<Object> tempList = (List<Object>) msg.obj;
                    String imageUrl = (String) tempList.get(0);
                    ImageView view = (ImageView) tempList.get(1);
                    // A recycled row may have been re-tagged with another doctor's URL before this
                    // message is handled. Skipping when the tag no longer matches keeps an older
                    // request from painting the wrong avatar.
                    if (!imageUrl.equals(view.getTag())) {
                        break;
                    }
                    // 图片显示选项
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                    builder.showImageOnLoading(R.drawable.icon_logo_doctor);
                    builder.showImageOnFail(R.drawable.icon_logo_doctor);
                    builder.showImageForEmptyUri(R.drawable.icon_logo_doctor);
                    builder.cacheInMemory(true);
                    builder.cacheOnDisk(true);
                    builder.bitmapConfig(Bitmap.Config.RGB_565);
                    DisplayImageOptions op = builder.build();
                    // The URL goes through ServerAddress.apply before loading. The doctor
                    // placeholder is shown while loading, on failure and for an empty URI. RGB_565
                    // uses two bytes per pixel against four for ARGB_8888.
                    imageLoader.displayImage(ServerAddress.apply(imageUrl), view, op);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public DoctorAdapter(Context context, List<DoctorBean> doctors) {
        this.context = context;
        this.doctors = doctors;
        // ImageLoader is a process-wide singleton. It is initialised here with a default
        // configuration before any handled message uses it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_doctor, null);
            holder.doctorName = (TextView) convertView.findViewById(R.id.text_doctor_name);
            holder.aptitude = (TextView) convertView.findViewById(R.id.text_aptitude);
            holder.title = (TextView) convertView.findViewById(R.id.text_doctor_title);
            holder.goodAt = (TextView) convertView.findViewById(R.id.text_good_at);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.image_doctor_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The doctor's picture path is appended to a fixed server base; the result is later passed
        // through ServerAddress.apply.
        final String imageUrl = new StringBuilder("http://203.0.113.10:8000/")
                .append(doctors.get(position).getDOCTOR_PIC())
                .toString();

        final String name = doctors.get(position).getDOCTOR_NAME();
        final String aptitude = doctors.get(position).getDOCTOR_APTITUDE();
        final String title = doctors.get(position).getDOCTOR_TITLE();
        final String goodAt = doctors.get(position).getDOCTOR_GOOD();

        // Each text field is hidden when its value is blank after trimming and shown again
        // otherwise, because a recycled row may carry GONE from an earlier doctor. The values are
        // expected to be non-null, since trim is called on them directly.
        if ("".equals(name.trim())) {
            holder.doctorName.setVisibility(View.GONE);
        } else {
            holder.doctorName.setText(name);
            holder.doctorName.setVisibility(View.VISIBLE);
        }

        if ("".equals(aptitude.trim())) {
            holder.aptitude.setVisibility(View.GONE);
        } else {
            holder.aptitude.setText(aptitude);
            holder.aptitude.setVisibility(View.VISIBLE);
        }

        if ("".equals(title.trim())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setText(title);
            holder.title.setVisibility(View.VISIBLE);
        }

        if ("".equals(goodAt.trim())) {
            holder.goodAt.setVisibility(View.GONE);
        } else {
            holder.goodAt.setText(goodAt);
            holder.goodAt.setVisibility(View.VISIBLE);
        }

        final ViewHolder temp = holder;
        // The tag must be set before the thread starts, so that the handler's comparison sees this
        // row's URL.
        temp.avatar.setTag(imageUrl);
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                List<Object> tempList = new ArrayList<Object>();
                tempList.add(imageUrl);
                tempList.add(temp.avatar);
                msg.obj = tempList;
                imageHandler.sendMessage(msg);
            }
        }.start();

        return convertView;
    }

    public class ViewHolder {
        public TextView doctorName;
        public TextView aptitude;
        public TextView title;
        public TextView goodAt;
        public RoundImageView avatar;
    }
}
