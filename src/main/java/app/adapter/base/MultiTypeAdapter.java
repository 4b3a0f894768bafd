/*
 * Shows a list of BaseAdapterItem rows in a RecyclerView, taking each row's view type from the
 * item's viewType. A nonzero type is used as a layout resource id and inflated once per holder,
 * then the item binds to that view. Type 0 gets an empty RelativeLayout container that is refilled
 * with the item's createView result on every bind. dataMap supplies one data object per view type
 * to bindData.
 */
package app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter extends RecyclerView.Adapter<MultiTypeAdapter.ContainerHolder> {


    public Map<Integer, Object> dataMap = new HashMap<>();
    public Context context;
    public List<BaseAdapterItem> items;


    public MultiTypeAdapter(Context context, List<BaseAdapterItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public ContainerHolder onCreateViewHolder(@NonNull ViewGroup parent, int t) {

        ContainerHolder holder;
        // A nonzero type is itself the layout resource id handed to inflate.
        if (t != 0) {
            View v = LayoutInflater.from(context).inflate(t, null);
            holder = new ContainerHolder(t, v);
            holder.itemView = v;

        } else {
            RelativeLayout rl = new RelativeLayout(context);
            holder = new ContainerHolder(t, rl);
            holder.contentLayout = rl;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ContainerHolder h, int i) {

        int t = h.getItemViewType();
        BaseAdapterItem item = items.get(i);
        // Keyed by view type, so every row of one type receives the same object, or null if none
        // was put for it.
        Object data = dataMap.get(t);

        if (t != 0) {
            item.bindData(t, h.itemView, data);
        } else {
            RelativeLayout contentLayout = h.contentLayout;
            View innerView = item.createView();
            // Clearing first keeps a recycled container from holding the previous row's view next
            // to the new one.
            contentLayout.removeAllViews();
            // -2 is WRAP_CONTENT, so the inner view sizes to its own content in both directions.
            contentLayout.addView(innerView, -2, -2);
            item.bindData(t, innerView, data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {

        return items.get(position).viewType;
    }


    public static class ContainerHolder extends RecyclerView.ViewHolder {
        public View itemView;
        /**
         * Set only for type-0 holders and null for the others.
         */
        public RelativeLayout contentLayout;

        public ContainerHolder(int t, @NonNull View itemView) {
            super(itemView);
        }
    }

}
