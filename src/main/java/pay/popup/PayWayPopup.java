/*
 * Full-screen pay way popup with two lists: the upper one is filled from a network request by
 * PayWayDataCallback, the lower one holds a single fixed add entry. Both adapters get listeners
 * that reference the popup, and the close image dismisses it.
 */
package pay.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.entity.BsAddPayWayBean;
import com.selrotra.bspaymentplaformsdk.entity.BsPayWayBean;

import app.util.AppUtils;
import app.payway.ui.AddPayWayAdapter;
import app.payway.ui.PayWayAdapter;
import app.config.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayWayPopup extends BasePopup {
    /**
     * Same object as the inherited activity field; the callbacks use it for toasts.
     */
    public Activity activity3;
    public RecyclerView payWayList;
    public RecyclerView addPayWayList;
    public PayWayAdapter payWayAdapter;
    public PayWayListener payWayListener;
    public AddPayWayAdapter addPayWayAdapter;
    public List<BsPayWayBean> payWays = new ArrayList<>();
    public ImageView closeImage;
    /**
     * This initializer runs after super returns, before the constructor copies in the argument.
     */
    public String type = "";


    public PayWayPopup(Activity context, String type) {
        super(context);
        this.activity3 = context;
        this.type = type;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Always null here: neither adapter field has an initializer or is set by initViews.
        if (payWayAdapter == null) {
            payWayAdapter = new PayWayAdapter(context, type);
        }

        if (addPayWayAdapter == null) {
            addPayWayAdapter = new AddPayWayAdapter(activity3);
        }

        addPayWayAdapter.listener = new PayWayAddListener(this);
        payWayAdapter.listener = new PayWayItemListener(this);

        // closeImage and both lists were bound by initViews during the super constructor.
        closeImage.setOnClickListener(new PayWayDismissListener(this));
        HashMap<String, String> hashMap = new HashMap<>();

        // The request carries no parameters; the upper list stays empty until PayWayDataCallback
        // answers.
        AppUtils.sendGetRequest(activity3, ApiEndpoints.payWayQueryUrl, hashMap, BsPayWayBean.class, false, new PayWayDataCallback(this));
        addPayWayList.setLayoutManager(new LinearLayoutManager(activity3));
        // The add list always holds this one entry, with type "01".
        List<BsAddPayWayBean> addPayWayBeans = new ArrayList<>();
        BsAddPayWayBean addPayWayBean = new BsAddPayWayBean();
        addPayWayBean.setPaywayType("01");
        addPayWayBean.setName("支付方式");
        addPayWayBeans.add(addPayWayBean);
        addPayWayAdapter.payWays = addPayWayBeans;
        addPayWayList.setAdapter(addPayWayAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bs_pop_way_pay;
    }

    @Override
    public void initViews(View contentView) {
        closeImage = (ImageView) contentView.findViewById(R.id.img_finish);
        payWayList = (RecyclerView) contentView.findViewById(R.id.recy_pay_way);
        addPayWayList = (RecyclerView) contentView.findViewById(R.id.recy_add_pay_way);
    }

    /**
     * Empty marker type for the payWayListener field.
     */
    public interface PayWayListener {
    }

    /** The way picked last, and who hears of it (the pay code screen). */
    public String channelShortNo;
    public OnPayWaySelectListener selectListener;

    /**
     * Receives the chosen way's channelShortNo.
     */
    public interface OnPayWaySelectListener {
        void onPayWaySelected(String channelShortNo);
    }

}
