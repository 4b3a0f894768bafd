/*
 * Binds each patient's name, mobile number and ID card number into rows reused through a
 * ViewHolder, and picks a small icon from the patient's sex code.
 */
package app.city.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.reservation.PatientInfoBean;

import java.util.List;

public class PatientAdapter extends BaseAdapter {

    public Context context;
    public List<PatientInfoBean> patients;

    /**
     * The list reference is stored as given, and getCount reads its size again on every call.
     */
    public PatientAdapter(Context context, List<PatientInfoBean> patients) {
        this.context = context;
        this.patients = patients;
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the boxed position index, the same value getItemId returns, not the patient
        // bean.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_patient, null);
            // Views are looked up once per inflated row; the holder caches them so later binds
            // skip findViewById.
            holder.name = (TextView) convertView.findViewById(R.id.text_doctor_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.text_patient_mobile);
            holder.idCard = (TextView) convertView.findViewById(R.id.text_patient_idcard);
            holder.photo = (ImageView) convertView.findViewById(R.id.image_patient);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.image_doctor_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(patients.get(position).getNAME());
        holder.mobile.setText(patients.get(position).getMOBILE());
        holder.idCard.setText(patients.get(position).getID_CARD());

        // Code "1" selects icon_small_m and "0" selects icon_small_f. Any other value, null
        // included, matches neither branch, so the row keeps the icon it already had. On a
        // recycled row, that is the previous patient's icon.
        final String sex = patients.get(position).getSex();
        if ("1".equals(sex)) {
            holder.sexIcon.setImageResource(R.drawable.icon_small_m);
        } else if ("0".equals(sex)) {
            holder.sexIcon.setImageResource(R.drawable.icon_small_f);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public TextView mobile;
        public TextView idCard;
        public ImageView photo;
        public ImageView sexIcon;
    }
}
