/*
 * Handles a tap on an "add payment way" row by sending a GET request to the bind endpoint. Results
 * go to a PayWayH5Callback built around the popup taken from the adapter's listener.
 */
package app.payway.ui;

import android.view.View;

import com.selrotra.bspaymentplaformsdk.entity.BsPayWayBean;

import app.config.ApiEndpoints;
import app.util.AppUtils;
import pay.popup.PayWayAddListener;
import pay.popup.PayWayH5Callback;
import pay.popup.PayWayPopup;

public class AddPayWayClickListener implements View.OnClickListener {

    public final AddPayWayAdapter adapter;
    public final int position;


    public AddPayWayClickListener(AddPayWayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, not at bind time, so setting it after rows are bound
        // still takes effect.
        AddPayWayAdapter.AddPayWayListener listener = adapter.listener;
        if (listener != null) {
            // The cast requires the adapter's listener to be a PayWayAddListener; the popup's
            // context is then used both for the request and by the callback.
            PayWayPopup popup = ((PayWayAddListener) listener).popup;
            AppUtils.sendGetRequest(popup.context, ApiEndpoints.payWayBindUrl, null, BsPayWayBean.class, false, new PayWayH5Callback(popup));
        }
    }
}
