/*
 * Stores the more-settings menu the server returns for the QR screen and refreshes the menu
 * adapter with it.
 */
package app.ui.callback;

import com.selrotra.bspaymentplaformsdk.activity.BsCoalesceQrCodeActivity;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;

import java.util.List;

/**
 * 更多设置回调
 */
public class MoreMenuCallback implements ResultListener {

    private final BsCoalesceQrCodeActivity activity;

    public MoreMenuCallback(BsCoalesceQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (!activity.active) {
            return;
        }
        List menuEntities = (List) result.body;
        activity.moreMenuList = menuEntities;
        if (activity.moreMenuList != null) {
            // Only a non-empty list is cached under MORE_MENU, as the raw result.data; an empty
            // list still clears the adapter.
            if (activity.moreMenuList.size() > 0) {
                activity.cacheHelper.writeValue("MORE_MENU", result.data);
            }

            activity.moreMenuAdapter.menuItems = activity.moreMenuList;
            activity.moreMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors are ignored, which leaves the current menu unchanged.
     */
    @Override
    public void onError(String code, String message) {

    }


}
