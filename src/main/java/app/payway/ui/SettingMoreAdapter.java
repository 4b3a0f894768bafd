/*
 * Lists the "more settings" menu entries by name, one row per BsGetMoreSetting. The caller fills
 * items and sets listener. Each bound row gets a SettingMenuItemClickListener with its position,
 * which on tap reads listener and items back from this adapter to act on the entry. Taps do
 * nothing until listener is set.
 */
package app.payway.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.entity.BsGetMoreSetting;

import java.util.ArrayList;
import java.util.List;

public class SettingMoreAdapter extends RecyclerView.Adapter {

    /**
     * Must be a MoreSettingItemListener when set, because the click handler casts it to reach the
     * popup.
     */
    public SettingMoreListener listener;
    /**
     * Read by position from SettingMenuItemClickListener at click time, so changing it without
     * rebinding can make the captured position point at a different entry.
     */
    public List<BsGetMoreSetting> items = new ArrayList<>();
    public LayoutInflater inflater;

    public SettingMoreAdapter(Context context) {
        this.inflater =  LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingMoreViewHolder viewHolder = (SettingMoreViewHolder) holder;
        // Only the name is shown; the type, URL and code are used when the row is tapped.
        viewHolder.nameText.setText(items.get(position).getName());
        viewHolder.container.setOnClickListener(new SettingMenuItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bs_adapter_setting_more, parent, false);
        return new SettingMoreViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items != null ? items.size() : 0;

    }

    /**
     * Declares no methods; it serves only as the type of the listener field, which the click
     * handler casts to MoreSettingItemListener.
     */
    public interface SettingMoreListener {
    }

    public class SettingMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public LinearLayout container;

        public SettingMoreViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_more_setting_adapter_menu_name);
            container = (LinearLayout) itemView.findViewById(R.id.bs_ly_more_setting);
        }
    }
}
