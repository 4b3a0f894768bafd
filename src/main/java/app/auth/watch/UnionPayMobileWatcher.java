/*
 * Updates the UnionPay submit button as the watched text changes. The changed text only needs to
 * be non-empty, and the phone, ID, name and agreement checkbox are read from the activity. This
 * gives the same five-part condition as the sibling watchers.
 */
package app.auth.watch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.auth.UnionPayAuthActivity;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;

/**
 * 银联认证输入监听
 */
public class UnionPayMobileWatcher implements TextWatcher {
    public final UnionPayAuthActivity activity;

    public UnionPayMobileWatcher(UnionPayAuthActivity context) {
        this.activity = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed text gets only a non-empty check, the same test the siblings apply to
        // cardNoEdit, as the inline comment says. The phone itself is validated from phoneEdit,
        // not from this text.
        if (!TextUtils.isEmpty(s.toString()) //银行卡号
                && AppUtilsKt.isValidPhone(activity.phoneEdit.getText().toString())//手机号
                && AppUtilsKt.isValidIdCard(activity.idNumEdit.getText().toString()) //身份证号
                && !TextHelper.isTextEmpty(activity.nameEdit) //姓名
                && activity.agreementCheckBox.isChecked()) {
            activity.submitButton.setBackgroundResource(R.drawable.ic_shape_btn_r23);
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setBackgroundResource(R.drawable.ic_shape_btn_r23_un);
            activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int before) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
