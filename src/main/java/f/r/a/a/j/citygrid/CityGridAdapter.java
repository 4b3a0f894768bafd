/*
 * Supplies the cells of one group's module grid. getCount and getView use gridModules, the group
 * title and the user type to choose between module cells, a single login-tip cell and a single
 * empty-tip cell. Under a DragGrid that is not dragging, cells come from the shared CellPool,
 * whose image loader the first constructor call sets up. Callers set selectedPosition, editMode
 * and showDivider, then refresh the adapter to change the rendering. Icons load asynchronously and
 * are applied only while the cell still shows the same URL.
 */
package f.r.a.a.j.citygrid;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.HurlStack;
import app.net.ServerAddress;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.views.drag.DragGrid;
import com.pingan.smartcity.iyixing.views.drag.NewMoreCell;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;

import java.util.List;

public class CityGridAdapter extends BaseAdapter {
    // 所有模块的信息
    public AllInfo allInfo;
    /**
     * Read only in edit mode, where cityHost.topModules.get(0).get(0) supplies the list that
     * decides each module's selection mark.
     */
    public CityModuleHost cityHost;
    // 当前选中的位置
    public int selectedPosition = -1;
    /**
     * 是否编辑模式
     */
    public boolean editMode;
    /**
     * 是否显示最后一项
     */
    public boolean showDivider = true;

    // 当前组当前的模块列表
    public List<ZjsyCityMainName> gridModules;
    public BaseActivity activity;
    public Context context;

    /**
     * Both tips are read once in the constructor; loginTip needs at least two characters because
     * getView spans its first two.
     */
    public String emptyTip;
    public String loginTip;

    /**
     * Takes its module list and title from topModule. The first call fills the shared CellPool
     * with a bitmap cache, request queue and image loader; later calls find imageLoader set and
     * reuse them.
     */
    public CityGridAdapter(BaseActivity activity, Context context, AllInfo topModule, AllInfo module, CityModuleHost cityHost) {
        this.activity = activity;
        this.context = context;
        this.gridModules = topModule.getGridModuleList();
        this.allInfo = topModule;
        this.cityHost = cityHost;
        // 首次使用时初始化图片加载器
        CellPool pool = CellPool.getInstance();
        if (pool.imageLoader == null) {
            pool.imageCache = new BitmapCache();
            pool.imageCache.setImageType("" + IpApplication.getInstance().getPackageName());
            pool.imageCache.init();
            RequestQueue queue = Volley.newRequestQueue(context, new HurlStack(new ServerAddress()));
            pool.requestQueue = queue;
            pool.imageLoader = new ImageLoader(queue, pool.imageCache);
        }

        this.emptyTip = context.getResources().getString(2131690253);
        this.loginTip = context.getResources().getString(2131690254);
    }

    /**
     * One ninth of the screen width in pixels, used for both sides of the icon; a 1080-pixel-wide
     * display gives 120.
     */
    public int computeCellSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 获取当前屏幕宽度
        float widths = dm.widthPixels;
        return (int) (widths / 9);
    }

    @Override
    public int getCount() {
        // For the "首页模块" group, user type "0" shows every module but reports 1 when the list is
        // empty, so the empty-tip cell appears; any other user type gets one login-tip cell. Home
        // group, type "0": 0 modules gives 1 and 5 gives 5; type "1" with 5 modules gives 1. Other
        // groups report the list size, which may be 0.
        if ("首页模块".equals(allInfo.getTitle())) {
            if ("0".equals(ZjsyApplication.instance2.getUserType2())) {
                return gridModules.size() != 0 ? gridModules.size() : 1;
            } else {
                return 1;
            }
        } else {
            return gridModules.size();
        }

    }

    @Override
    public ZjsyCityMainName getItem(int position) {
        // Returns null past the end of the list, as for the single tip cell of an empty home
        // group.
        if (position < gridModules.size())
            return gridModules.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Lets a plain View.OnClickListener serve as the tap handler of a text span.
     */
    public class ClickableSpanListener extends ClickableSpan {

        public final View.OnClickListener clickListener;

        public ClickableSpanListener(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }
    }


    /**
     * Picks a cell, builds a fresh holder for it, then fills it through one of three branches;
     * convertView is not used, and reuse goes only through CellPool.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewMoreCell view;
        CellViewHolder holder;
        // Pooled cells are used only while the DragGrid is not dragging; during a drag, or under
        // any other parent, each call builds a new cell.
        if (parent instanceof DragGrid) {
            if (((DragGrid) parent).dragEnabled == false) {
                CellPool pool = CellPool.getInstance();
                NewMoreCell pooled;
                // 优先复用回收的单元格，丢弃已被回收或仍挂在父布局上的，没有可用的则新建
                while (true) {
                    if (pool.recycledRefs.size() <= 0) {
                        pooled = new NewMoreCell(context);
                        CellPool.createdCount++;
                        pool.recycledRefs.size();
                        pool.usedCells.size();
                        if (!pool.usedCells.contains(pooled)) {
                            pool.usedCells.add(pooled);
                        }
                        break;
                    }
                    pooled = pool.recycledRefs.get(0).get();
                    if (pooled != null && pooled.getParent() != null) {
                        pool.recycledCells.remove(pooled);
                        pool.recycledRefs.remove(0);
                        new StringBuilder("------morecell-notnull:").append(pooled.getParent()).toString();
                        continue;
                    }
                    if (pooled == null) {
                        CellPool.collectedCount++;
                        pool.recycledRefs.remove(0);
                        pool.recycledRefs.size();
                        continue;
                    }
                    // A detached pooled cell is shown again and moved out of the recycled
                    // collections into usedCells.
                    CellPool.reusedCount++;
                    pooled.setVisibility(View.VISIBLE);
                    if (!pool.usedCells.contains(pooled)) {
                        pool.usedCells.add(pooled);
                    }
                    pool.recycledCells.remove(pooled);
                    pool.recycledRefs.remove(0);
                    break;
                }
                view = pooled;
            } else {
                view = new NewMoreCell(context);
            }
        } else {
            view = new NewMoreCell(context);
        }
        holder = new CellViewHolder();
        holder.cellLayout = view.getCellItemLayout();
        holder.nameText = view.getTextView();
        holder.iconImage = view.getImageView();
        holder.topImage = view.getImgTop();
        holder.bottomImage = view.getImgBottom();
        holder.leftImage = view.getImgLeft();
        holder.rightImage = view.getImgRight();
        holder.selectImage = view.getImgSelect();
        holder.relateNotNullLayout = view.getRelateNotNull();
        holder.relateNullLayout = view.getRelateNull();
        holder.tipText = view.getTextTip();
        holder.redDotImage = view.getImgRedDot();
        view.setTag(holder);

        // 首页模块显示提示文字，否则显示模块内容
        if ("首页模块".equals(allInfo.getTitle()) && !"0".equals(ZjsyApplication.instance2.getUserType2())) {
            holder.relateNullLayout.setVisibility(View.VISIBLE);
            holder.relateNotNullLayout.setVisibility(View.GONE);
            TextView moduleSpan = holder.tipText;

            // 设置点击文字颜色
            final SpannableString s = new SpannableString(loginTip);
            ClickableSpanListener clickSpan = new ClickableSpanListener(new GridItemClickListener(this));
            // The first two characters of loginTip become both clickable and coloured; a tap there
            // runs GridItemClickListener.
            s.setSpan(clickSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131034160)), 0, 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            moduleSpan.setMovementMethod(LinkMovementMethod.getInstance());
            moduleSpan.setText(s);
        } else if ("首页模块".equals(allInfo.getTitle()) && gridModules.size() == 0) {
            holder.relateNullLayout.setVisibility(View.VISIBLE);
            holder.relateNotNullLayout.setVisibility(View.GONE);

            holder.tipText.setText(emptyTip);
        } else {
            holder.relateNullLayout.setVisibility(View.GONE);
            holder.relateNotNullLayout.setVisibility(View.VISIBLE);

            // 设置列表中最后一项显示与否
            if (!showDivider && position == (gridModules.size() - 1)) {
                holder.cellLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.cellLayout.setVisibility(View.VISIBLE);
            }

            // 判断是否选中
            if (selectedPosition == position) {
                view.setBackgroundResource(2131165505);
            } else {
                view.setBackgroundResource(2131166189);
            }
            // Resets the icon to a default before any network load, so a reused cell does not keep
            // the previous module's picture.
            holder.iconImage.setImageResource(2131165511);

            ZjsyCityMainName moduleItem = gridModules.get(position);
            // 设置编辑模式和非编辑模式
            if (editMode) {
                holder.selectImage.setVisibility(View.VISIBLE);
                if (!"首页模块".equals(allInfo.getTitle())) {
                    String parCode = moduleItem.getKey();
                    boolean contains = false;
                    List<ZjsyCityMainName> gridModules = cityHost.topModules.get(0).get(0).getGridModuleList();
                    int topLen = gridModules.size();
                    // 判断当前模块是否被选中过
                    for (int x = 0; x < topLen; x++) {
                        if (parCode.equals(gridModules.get(x).getKey())) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {
                        holder.selectImage.setImageResource(2131165902);
                    } else {
                        holder.selectImage.setImageResource(2131165900);
                    }
                } else {
                    holder.selectImage.setImageResource(2131165901);

                }
                holder.bottomImage.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.GONE);
                holder.leftImage.setVisibility(View.GONE);
                holder.topImage.setVisibility(View.GONE);
                holder.redDotImage.setVisibility(View.INVISIBLE);
                holder.cellLayout.setBackgroundResource(2131165505);
            } else {
                holder.selectImage.setVisibility(View.GONE);
                holder.bottomImage.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.GONE);
                holder.leftImage.setVisibility(View.GONE);
                holder.topImage.setVisibility(View.GONE);
                holder.cellLayout.setBackgroundResource(2131166189);
                // Outside edit mode a red dot shows when the application's badge count for the
                // module key is above zero.
                if (IpApplication.getInstance().getBadgeCount(moduleItem.getKey()) > 0) {
                    holder.redDotImage.setVisibility(View.VISIBLE);
                } else {
                    holder.redDotImage.setVisibility(View.INVISIBLE);
                }

            }
            holder.nameText.setText(gridModules.get(position).getName());

            // 设置初始默认图片
            String picUrl = gridModules.get(position).getMoudlePicUrl() + "";
            holder.moduleItem = gridModules.get(position);
            // The URL goes into the icon's tag, and the callbacks apply a result only while the
            // tag still holds that URL, so late responses for a reused cell are ignored.
            holder.iconImage.setTag(picUrl);
            if (picUrl != null && !picUrl.equals("")) {
                ZjsyApplication.instance2.scaledImageLoader.get(picUrl, new ImageLoader.ImageListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed load falls back to the module's bundled picture id.
                        if (picUrl.equals(holder.iconImage.getTag())) {
                            holder.iconImage.setImageResource(holder.moduleItem.getPicId());
                        }
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader can call onResponse with a null bitmap before the
                        // download completes, hence the null check.
                        if (response.getBitmap() != null && picUrl.equals(holder.iconImage.getTag())) {
                            holder.iconImage.setImageBitmap(response.getBitmap());
                        }
                    }
                });
            } else {
                holder.iconImage.setImageResource(holder.moduleItem.getPicId());
            }
            // Sizes the icon square to computeCellSize by changing its existing layout params in
            // place.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconImage.getLayoutParams();
            layoutParams.height = computeCellSize();
            layoutParams.width = computeCellSize();
            // A non-clickable cell leaves taps to the grid's own item handling.
            view.setClickable(false);
            // One particular picture id gets grey text (#a6a6a6); all other modules use the darker
            // #333333.
            if (gridModules.get(position).getPicId() == 2131165501) {
                holder.nameText.setTextColor(Color.parseColor("#a6a6a6"));
            } else {
                holder.nameText.setTextColor(Color.parseColor("#333333"));
            }
        }
        return view;
    }

    /**
     * Holds a cell's child views and bound module, so the image callbacks can reach them.
     */
    public static class CellViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        public ImageView topImage;
        public ImageView bottomImage;
        public ImageView rightImage;
        public ImageView leftImage;
        public ImageView selectImage;
        public ImageView redDotImage;
        public ZjsyCityMainName moduleItem;
        public RelativeLayout cellLayout;
        public RelativeLayout relateNullLayout;
        public RelativeLayout relateNotNullLayout;
        public TextView tipText;
    }
}
