/*
 * Lists drugs for search, one row per DrugsInfo, with both name and code passed through
 * highlightText so matches of highlight show in the red_press colour. The fixed code label is set
 * on every bind, and row views are cached in a DrugViewHolder kept as the row's tag.
 */
package app.city.simplelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.drugs.DrugsInfo;

import app.util4.AppUtilsKt;

import java.util.List;

public class DrugListAdapter extends BaseAdapter {
    public List<DrugsInfo> drugs;

    public Context context;

    /**
     * Read on each getView, so a new value appears only on rows bound after it is set.
     */
    public String highlight = "";

    public DrugListAdapter(Context context, List<DrugsInfo> items) {
        this.context = context;
        this.drugs = items;
    }

    @Override
    public int getCount() {
        return drugs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the DrugsInfo; callers must index drugs themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DrugViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DrugViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_listitem_drug, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.idView = (TextView) convertView.findViewById(R.id.drug_code);
            viewHolder.codeLabelView = (TextView) convertView.findViewById(R.id.drug_code_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DrugViewHolder) convertView.getTag();
        }

        viewHolder.codeLabelView.setText("药品编码");
        viewHolder.nameView.setText(AppUtilsKt.highlightText(context.getResources().getColor(R.color.red_press), drugs.get(position).getName(), highlight));
        // The same highlight is applied to the code, so a search term matching the code is marked
        // too.
        viewHolder.idView.setText(AppUtilsKt.highlightText(context.getResources().getColor(R.color.red_press), drugs.get(position).getId(), highlight));

        return convertView;
    }

    public class DrugViewHolder {
        public TextView nameView;
        public TextView idView;
        public TextView codeLabelView;
    }
}
