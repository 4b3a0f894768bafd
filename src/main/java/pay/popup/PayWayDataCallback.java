/*
 * Binds the pay way list reply to PayWayPopup's list view, or shows the error as a toast with the
 * popup left open.
 */
package pay.popup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.util3.ToastHelper;

import com.selrotra.bspaymentplaformsdk.entity.BsPayWayBean;

import java.util.List;

public class PayWayDataCallback implements ResultListener {
    public final PayWayPopup popup;

    public PayWayDataCallback(PayWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onResult(ApiResult result) {
        // payWays is replaced even by null, but the list view is rebound only for a non-null list.
        popup.payWays = (List<BsPayWayBean>) result.body;
        if (popup.payWays != null) {
            // A new layout manager is set on every successful reply.
            popup.payWayList.setLayoutManager(new LinearLayoutManager(popup.context));
            popup.payWayAdapter.items = popup.payWays;
            popup.payWayList.setAdapter(popup.payWayAdapter);
        }
    }

    @Override
    public void onError(String errorCode, String error) {
        ToastHelper.show(popup.activity3, error);
    }
}
