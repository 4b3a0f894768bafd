/*
 * Settings menu popup: it shows the menu cached under "MORE_SETTING" at once, then requests a
 * fresh list whose reply MoreSettingDataCallback applies and caches. The callbacks write directly
 * to its public adapter, settingList and storage fields.
 */
package pay.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.entity.BsGetMoreSetting;

import app.util.AppUtils;
import app.payway.ui.SettingMoreAdapter;
import app.config.ApiEndpoints;
import app.util3.DiskCache;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreSettingPopup extends BasePopup {
    /**
     * Same object as the inherited activity field; the callbacks use this one.
     */
    public Activity activity2;
    public DiskCache storage;
    public RecyclerView moreSettingList;
    public RelativeLayout moreSettingLayout;
    public SettingMoreAdapter adapter;
    public List<BsGetMoreSetting> settingList = new ArrayList<>();

    public MoreSettingPopup(Activity context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity2 = context;
        storage = DiskCache.getInstance(activity2);

        // Always null here: the field has no initializer and initViews does not set it.
        if (adapter == null) {
            adapter = new SettingMoreAdapter(activity2);
        }

        // moreSettingList was bound by initViews during the super constructor.
        moreSettingList.setLayoutManager(new LinearLayoutManager(context));
        moreSettingList.setAdapter(adapter);

        try {
            String cacheValue = storage.readValue("MORE_SETTING");
            if (!TextUtils.isEmpty(cacheValue)) {
                // The cache must hold a JSON array; anything else, or a bad element, throws and is
                // only logged, leaving the list empty until the request answers.
                JsonArray payWayList = new JsonParser().parse(cacheValue).getAsJsonArray();
                List<BsGetMoreSetting> payWayBeans = new ArrayList<>();
                for (JsonElement json : payWayList) {
                    BsGetMoreSetting payWayBean = new Gson().fromJson(json, BsGetMoreSetting.class);
                    payWayBeans.add(payWayBean);
                }

                // An empty cached array leaves the adapter as it is.
                if (payWayBeans.size() > 0) {
                    adapter.items = payWayBeans;
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("showType", "2");
        // The reply replaces what the cache showed; until then the cached menu stays visible.
        AppUtils.sendGetRequest(activity2, ApiEndpoints.menuQueryUrl, hashMap, BsGetMoreSetting.class, false, new MoreSettingDataCallback(this));
        adapter.listener = new MoreSettingItemListener(this);
        // Tapping the outer layout closes the popup.
        moreSettingLayout.setOnClickListener(new MoreSettingDismissListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.bs_pop_setting_more;
    }

    @Override
    public void initViews(View contentView) {
        moreSettingLayout = (RelativeLayout) contentView.findViewById(R.id.bs_rl_more_setting);
        moreSettingList = (RecyclerView) contentView.findViewById(R.id.bs_recy_more_setting);
    }
}
