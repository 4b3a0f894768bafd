/*
 * Takes the socket-code response and connects the QR screen's socket client to activity.socketUrl
 * with the returned async token appended.
 */
package app.ui.callback;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;
import com.selrotra.bspaymentplaformsdk.entity.BsSocketCodeEntity;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;

/**
 * socket码响应回调
 */
public class SocketCodeCallback implements ResultListener {

    private final BsCoalesceQrCodeActivity activity;

    public SocketCodeCallback(BsCoalesceQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (!activity.active) {
            return;
        }
        BsSocketCodeEntity entity = (BsSocketCodeEntity) result.body;
        if (entity != null) {
            // A null body leaves the socket unconnected, and errors are ignored, so no retry
            // starts from here.
            activity.socketClient.connect(activity, activity.socketUrl + entity.getAsyncToken());
        }
    }


    @Override
    public void onError(String code, String message) {
    }

}
