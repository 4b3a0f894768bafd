/*
 * Fills a school search list, one row per SchoolInfo: the name with matches of highlight marked in
 * the red_press colour, address and phone on one line, and the run-by type when one is given.
 * Views found on first inflation are kept in a SchoolViewHolder set as the row's tag, so recycled
 * rows skip findViewById.
 */
package app.city.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.education.SchoolInfo;

import app.util4.AppUtilsKt;

import java.util.List;

/**
 * 学校搜索适配器
 */
public class SchoolListAdapter extends BaseAdapter {
    public List<SchoolInfo> schools;

    public Context context;

    /**
     * Read by each getView, so a new value shows only on rows bound after it is set.
     */
    public String highlight = "";

    public SchoolListAdapter(Context context, List<SchoolInfo> items) {
        this.context = context;
        this.schools = items;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SchoolInfo; callers needing the school must index schools
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SchoolViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SchoolViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_listitem_school, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.school_address);
            viewHolder.runByView = (TextView) convertView.findViewById(R.id.school_type);
            // The tag lets the else branch recover the holder when the view is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SchoolViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(AppUtilsKt.highlightText(context.getResources().getColor(R.color.red_press), schools.get(position).getSchoolName(), highlight));
        // Address and phone are trimmed and joined by two spaces. The address must be non-null,
        // because trim is called on it; a null phone is treated as empty.
        viewHolder.addressView.setText(schools.get(position).getAddress().trim() + "  " + (schools.get(position).getPhone() == null ? "" : schools.get(position).getPhone().trim()));
        String type = schools.get(position).getSchoolRunByName();
        // A null or empty type hides the label; the VISIBLE branch is needed because a recycled
        // row may have been hidden by an earlier binding.
        if (type == null || "".equals(type)) {
            viewHolder.runByView.setVisibility(View.GONE);
        } else {
            viewHolder.runByView.setVisibility(View.VISIBLE);
            viewHolder.runByView.setText(schools.get(position).getSchoolRunByName());
        }

        return convertView;
    }

    public class SchoolViewHolder {
        public TextView nameView;
        public TextView addressView;
        public TextView runByView;
    }
}
