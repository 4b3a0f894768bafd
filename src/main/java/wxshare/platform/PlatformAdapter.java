/*
 * Binds a list of ShareItem entries to rows, showing each item's label and icon. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package wxshare.platform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zjsyinfo.wxshare.R;

import java.util.List;

public class PlatformAdapter extends BaseAdapter {
    public Context context;
    public List<ShareItem> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public PlatformAdapter(Context context, List<ShareItem> list) {
        this.context = context;
        this.items = list;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the id lookups run only when a
        // row is first inflated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view= LayoutInflater.from(this.context).inflate(R.layout.znmhshare_shareitem,null);
            holder=new ViewHolder();
            holder.icon=(ImageView)view.findViewById(R.id.znmhshare_item_icon);
            holder.label=(TextView)view.findViewById(R.id.znmhshare_item_name);
            view.setTag(holder);
        }

        ShareItem shareItem=this.items.get(i);
        String text=shareItem.label;
        int iconRes=shareItem.iconRes;
        holder.label.setText(text);
        // The icon is set as the background resource, so it is stretched to the ImageView's
        // bounds.
        holder.icon.setBackgroundResource(iconRes);
        return view;
    }
}
