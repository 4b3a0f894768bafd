/*
 * Shows a list of BsAddPayWayBean entries as tappable "add" rows in a RecyclerView. The caller
 * fills payWays and sets listener. onCreateViewHolder inflates each row, and onBindViewHolder
 * writes the label and attaches an AddPayWayClickListener that holds this adapter and the row's
 * position. That click listener reads listener back from the adapter when tapped, so it must be
 * set before taps do anything.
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
import com.selrotra.bspaymentplaformsdk.entity.BsAddPayWayBean;

import java.util.ArrayList;
import java.util.List;

import app.util2.TextHelper;

public class AddPayWayAdapter extends RecyclerView.Adapter {
    /**
     * While this is null, AddPayWayClickListener ignores taps; when set, it must be a
     * PayWayAddListener.
     */
    public AddPayWayListener listener;
    public List<BsAddPayWayBean> payWays = new ArrayList<>();
    public LayoutInflater inflater;

    public AddPayWayAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddPayWayViewHolder viewHolder = (AddPayWayViewHolder) holder;
        // The label is built from the fixed prefix "添加" followed by the entry's name, read by
        // position, so position must be below payWays.size().
        viewHolder.addText.setText(TextHelper.newBuilder("添加").append(payWays.get(position).getName()).toString());
        viewHolder.addLayout.setOnClickListener(new AddPayWayClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bs_adapter_way_pay_add, parent, false);
        return new AddPayWayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and yields zero rows instead of a NullPointerException.
        return payWays != null ? payWays.size() : 0;

    }

    /**
     * Declares no methods; click handling casts the instance to PayWayAddListener to reach its
     * popup, so any other implementation throws ClassCastException on tap.
     */
    public interface AddPayWayListener {
    }

    public class AddPayWayViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout addLayout;
        public TextView addText;

        public AddPayWayViewHolder(View itemView) {
            super(itemView);
            addLayout = (LinearLayout) itemView.findViewById(R.id.ly_add_pay_way);
            addText = (TextView) itemView.findViewById(R.id.tv_add_pay_way);
        }
    }
}
