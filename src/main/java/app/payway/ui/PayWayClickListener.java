/*
 * Handles a tap on a payment channel row. It stores the row's channelShortNo on the popup reached
 * through the adapter's listener, passes that value to the popup's selectListener if one is set,
 * and then closes the popup. For example, tapping a row whose channel short number is "A" sets
 * popup.channelShortNo to "A", calls onPayWaySelected("A"), and dismisses.
 */
package app.payway.ui;

import android.view.View;

import com.selrotra.bspaymentplaformsdk.entity.BsPayWayBean;

import pay.popup.PayWayItemListener;
import pay.popup.PayWayPopup;

import java.util.List;

public class PayWayClickListener implements View.OnClickListener {

    public final PayWayAdapter adapter;
    public final int position;

    public PayWayClickListener(PayWayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The adapter listener must be a PayWayItemListener. The popup's selectListener, when set,
     * gets the chosen channel.
     */
    @Override
    public void onClick(View v) {
        PayWayAdapter adapter = this.adapter;
        PayWayAdapter.PayWayListener listener = adapter.listener;
        // With no listener, the tap is ignored and the popup stays open.
        if (listener != null) {
            int position = this.position;
            List<BsPayWayBean> items = adapter.items;
            PayWayItemListener itemListener = (PayWayItemListener) listener;
            // The choice is written to the popup before the select listener runs, so it is already
            // stored there while the callback executes.
            itemListener.popup.channelShortNo = items.get(position).getChannelShortNo();
            PayWayPopup popup = itemListener.popup;
            PayWayPopup.OnPayWaySelectListener selectListener = popup.selectListener;
            if (selectListener != null) {
                String channelShortNo = popup.channelShortNo;
                // hand the chosen channel back to the hosting activity
                selectListener.onPayWaySelected(channelShortNo);
            }
            // The popup is dismissed whether or not a select listener was set.
            itemListener.popup.dismiss();
        }
    }
}
