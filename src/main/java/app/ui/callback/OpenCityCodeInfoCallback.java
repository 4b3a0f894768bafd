/*
 * Fills the open-city-code form with the member's phone, name, certificate type and certificate
 * number from the server, then locks the phone, name and number fields. Either outcome closes the
 * progress dialog passed in at construction.
 */
package app.ui.callback;

import android.app.Dialog;

import com.selrotra.bspaymentplaformsdk.activity.BsOpenCityCodeActivity;
import com.selrotra.bspaymentplaformsdk.entity.BsOpenCityCodeBean;

import app.net.socket.ApiResult;
import app.net.socket.ResultListener;
import app.util3.EmptyUtils;

/**
 * 获取省码信息回调
 */
public class OpenCityCodeInfoCallback implements ResultListener {

    private final BsOpenCityCodeActivity activity;
    private final Dialog dialog;

    public OpenCityCodeInfoCallback(BsOpenCityCodeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiResult result) {
        if (!activity.active) {
            return;
        }
        dialog.dismiss();
        activity.cityCodeBean = (BsOpenCityCodeBean) result.body;
        if (activity.cityCodeBean != null) {
            //赋值
            activity.etPhone.setText(activity.cityCodeBean.getMobile());
            activity.etName.setText(activity.cityCodeBean.getMemberName());
            // A present cert type is mapped to its display name through
            // EmptyUtils.certificateTypes, and an unknown code shows an empty label; a missing
            // type falls back to the ID-card label.
            if (EmptyUtils.isNotEmpty(activity.cityCodeBean.getCertType())) {
                String name = EmptyUtils.certificateTypes.get(activity.cityCodeBean.getCertType());
                activity.tvCertificate.setText(name == null ? "" : name);
            } else {
                activity.tvCertificate.setText("身份证");
            }
            activity.etCertificateNum.setText(activity.cityCodeBean.getCertNo());
            //设置为不可编辑
            activity.etPhone.setEnabled(false);
            activity.etName.setEnabled(false);
            activity.etCertificateNum.setEnabled(false);

        }
    }

    @Override
    public void onError(String code, String message) {
        if (!activity.active) {
            return;
        }
        // Errors only close the dialog; the form stays editable and no message is shown.
        dialog.dismiss();
    }
}
