/*
 * Shows the settings menu entries as rows with a title and an icon, one row per BsGetMoreSetting.
 * The list and context come from the constructor. Each bound row gets a SettingMenuClickListener
 * holding this adapter, the entry and its position; that listener uses context to start activities
 * and casts it to BsCoalesceQrCodeActivity, so the context must be that activity.
 */
package app.payway.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.entity.BsGetMoreSetting;

import java.util.ArrayList;
import java.util.List;

public class SettingListAdapter extends RecyclerView.Adapter {


    /**
     * The empty default is replaced by the constructor argument, which may be null; getItemCount
     * then reports zero rows.
     */
    public List<BsGetMoreSetting> menuItems = new ArrayList<>();
    /**
     * Also read by SettingMenuClickListener and MenuRequestCallback to start activities and show
     * toasts.
     */
    public Context context;
    public LayoutInflater inflater;

    public SettingListAdapter(Context context, List<BsGetMoreSetting> menuItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuItems = menuItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingListViewHolder viewHolder = (SettingListViewHolder) holder;
        BsGetMoreSetting bsGetMoreSetting = menuItems.get(position);
        // A null entry leaves its row untouched, so a recycled row keeps the title, icon and click
        // listener from its previous bind.
        if (bsGetMoreSetting != null) {
            viewHolder.titleText.setText(bsGetMoreSetting.getName());   // 设置标题
            // The icon is set when the URL is non-empty and cleared otherwise.
            if(!TextUtils.isEmpty(bsGetMoreSetting.getIconUrl())){      // 设置图标
                viewHolder.iconImage.setImageURI(Uri.parse(bsGetMoreSetting.getIconUrl()));
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous entry's
                // icon.
                viewHolder.iconImage.setImageDrawable(null);
            }
            // The listener gets both the entry and its position; its type check reads the entry,
            // while its other lookups go through menuItems by position.
            viewHolder.rootLayout.setOnClickListener(new SettingMenuClickListener(this, bsGetMoreSetting, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bs_item_setlist, parent, false);
        return new SettingListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return menuItems != null ? menuItems.size() : 0;
    }

    public class SettingListViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView tagText;
        public RelativeLayout rootLayout;
        public ImageView iconImage;

        public SettingListViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.bs_tv_title);
            tagText = (TextView) itemView.findViewById(R.id.bs_tv_tag);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.bs_rl_root);
            iconImage = (ImageView) itemView.findViewById(R.id.bs_img_set);
        }
    }
}
