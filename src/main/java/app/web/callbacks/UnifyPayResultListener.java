/*
 * Turns a pay result code and message into a success flag and a payload through UnifyPayInterface,
 * then hands both to sendUnifyPayResult for the fragment.
 */
package app.web.callbacks;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.pingan.smartcity.iyixing.unifypay.UnifyPayInterface;

public class UnifyPayResultListener implements UnifyPayInterface.LCUnifyPayListener {
    public final MoudleWebFragmentNew fragment;

    public UnifyPayResultListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String code, String msg) {
        boolean success = UnifyPayInterface.isSuccess(code);
        String data = UnifyPayInterface.getPayData(code, msg);
        MoudleWebFragmentNew.sendUnifyPayResult(fragment, success, data);
    }
}
