/*
 * Updates the UnionPay submit button as the ID number changes. The changed text must pass the
 * ID-card check. Name and card number must be non-empty, the phone must be valid and the agreement
 * box must be checked.
 */
package app.auth.watch;

import android.text.Editable;
import android.text.TextWatcher;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.auth.UnionPayAuthActivity;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;

/**
 * 银联认证输入监听
 */
public class UnionPayIdWatcher implements TextWatcher {
    public final UnionPayAuthActivity activity;

    public UnionPayIdWatcher(UnionPayAuthActivity context) {
        this.activity = context;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The new ID comes from the event, while the other fields and the checkbox are read from
        // the activity. Together with the sibling watchers and the checkbox listener, the same
        // five-part condition is checked whichever input changes.
        if (AppUtilsKt.isValidIdCard(charSequence.toString()) //身份证号
                && !TextHelper.isTextEmpty(activity.nameEdit) //姓名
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
