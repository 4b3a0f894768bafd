/*
 * Lists MedicalItem names in an adapter, highlighting the current search text inside each name.
 * text holds that search string and is read on every getView, so callers change it and then
 * refresh the list to update the highlights. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package app.medicalinsurance.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;

import app.util4.AppUtilsKt;

import java.util.List;

public class MedicalItemAdapter extends BaseAdapter {

  public List<MedicalItem> items;//数据源
  public Context context;
  /** 
   * 搜索
   */
  public String text = "";

  /**
   * @param context 上下文
   * @param items 数据源
   */
  public MedicalItemAdapter(Context context, List<MedicalItem> items) {
    super();
    this.context = context;
    this.items = items;
  }


  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the MedicalItem; callers must read items.get(position) for
    // the data.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      // Inflating with a null parent means the layout root's own layout params are not applied.
      convertView = LayoutInflater.from(context).inflate(R.layout.activity_medicalinsurance_medical_item, null);
      viewHolder.textView = (TextView) convertView.findViewById(R.id.item_name);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // 设置高亮,和文本内容
    viewHolder.textView.setText(AppUtilsKt.highlightText(
      context.getResources().getColor(R.color.default_main_color), items.get(position).getName(), text));

    return convertView;
  }

  public class ViewHolder {
    public TextView textView;
  }
}
