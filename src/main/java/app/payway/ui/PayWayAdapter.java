/*
 * Lists the payment channels a user can pick, one row per BsPayWayBean, with the channel's icon,
 * display name and a marker on the currently selected channel. The caller fills items and sets
 * listener; selectedShortNo is fixed at construction and compared with each row's channelShortNo
 * during binding. Each bound row gets a PayWayClickListener with its position, which reports the
 * pick through the popup behind listener.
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
import com.selrotra.bspaymentplaformsdk.entity.BsPayWayBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.util3.EmptyUtils;

public class PayWayAdapter extends RecyclerView.Adapter{


    /**
     * While this is null, taps on rows do nothing; when set, it must be a PayWayItemListener.
     */
    public PayWayListener listener;
    public List<BsPayWayBean> items = new ArrayList<>();
    /**
     * Short number of the channel to mark as selected; compared by exact string equality.
     */
    public String selectedShortNo;
    public LayoutInflater inflater;

    public PayWayAdapter(Context context,String selectedShortNo) {
        this.selectedShortNo=selectedShortNo;
        inflater =  LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayWayViewHolder viewHolder = (PayWayViewHolder) holder;
        viewHolder.nameText.setText(items.get(position).getChannelShowName());
        if(EmptyUtils.isNotEmpty(items.get(position).getIconUrl())){
            // Icon is loaded from the bean's URL when it is non-empty.
            viewHolder.iconImage.setImageURI(Uri.parse(items.get(position).getIconUrl()));
        }else{
            // The cast picks the Uri overload, since a bare null would be ambiguous; passing null
            // clears any image left on a recycled row.
            viewHolder.iconImage.setImageURI((Uri) null);
        }
        // When selectedShortNo is null or empty, this bind does not change the marker's
        // visibility, so it keeps whatever the layout or an earlier bind set.
        if(!TextUtils.isEmpty(selectedShortNo)){
            if(selectedShortNo.equals(items.get(position).getChannelShortNo())){
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
        }
        // The position is captured now; the listener keeps using it until the row is bound again.
        viewHolder.layout.setOnClickListener(new PayWayClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bs_adapter_way_pay, parent, false);
        return new PayWayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;

    }

    /**
     * Declares no methods; PayWayClickListener casts it to PayWayItemListener, so other
     * implementations throw ClassCastException on tap.
     */
    public interface PayWayListener {
    }

    public class PayWayViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layout;
        public SimpleDraweeView iconImage;
        public TextView nameText;
        public ImageView selectedIcon;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.ly_pay_way);
            iconImage = (SimpleDraweeView) itemView.findViewById(R.id.img_pay_way);
            nameText = (TextView) itemView.findViewById(R.id.tv_pay_way);
            selectedIcon = (ImageView) itemView.findViewById(R.id.bs_img_select);
        }
    }

}
