/*
 * Updates the UnionPay submit button as the name changes. The new name must be non-empty, the ID
 * and phone read from the activity must pass their checks, the card number must be non-empty and
 * the agreement box must be checked.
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
public class UnionPayNameWatcher implements TextWatcher {
    public final UnionPayAuthActivity activity;

    public UnionPayNameWatcher(UnionPayAuthActivity context) {
        this.activity = context;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // TextUtils.isEmpty tests the event text directly, because the name field's own content is
        // what just changed. The other parts come from the activity's fields.
        if (!TextUtils.isEmpty(charSequence.toString()) //姓名
                && AppUtilsKt.isValidIdCard(activity.idNumEdit.getText().toString()) //身份证号
                && AppUtilsKt.isValidPhone(activity.phoneEdit.getText().toString())//手机号
                && !TextHelper.isTextEmpty(activity.cardNoEdit) //银行卡号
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
