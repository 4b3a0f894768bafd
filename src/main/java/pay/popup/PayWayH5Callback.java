/*
 * Opens the URL from a pay way reply in BsH5Activity and then closes the popup; an error only
 * shows a toast.
 */
package pay.popup;

import android.content.Intent;
import android.text.TextUtils;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.util3.ToastHelper;

import com.selrotra.bspaymentplaformsdk.activity.BsH5Activity;
import com.selrotra.bspaymentplaformsdk.entity.BsPayWayBean;

public class PayWayH5Callback implements ResultListener {
    public final PayWayPopup popup;

    public PayWayH5Callback(PayWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onResult(ApiResult result) {
        BsPayWayBean payWayBean = (BsPayWayBean) result.body;
        // With no bean or an empty URL nothing starts and the popup stays open.
        if (payWayBean != null && !TextUtils.isEmpty(payWayBean.getReqUrl())) {
            Intent h5Intent = new Intent(popup.activity, BsH5Activity.class);
            h5Intent.putExtra("H5Url", payWayBean.getReqUrl());
            popup.activity.startActivity(h5Intent);
            // The popup closes only after the H5 screen has been started.
            popup.dismiss();
        }
    }

    @Override
    public void onError(String errorCode, String error) {
        ToastHelper.show(popup.activity3, error);
    }
}
