/*
 * Recomputes the UnionPay form's submit button whenever the agreement checkbox toggles. The button
 * is enabled only if the box is now checked and all four fields pass their checks. This mirrors
 * the condition used by the field watchers.
 */
package app.auth.watch;

import android.widget.CompoundButton;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.auth.UnionPayAuthActivity;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;

/**
 * 银联认证勾选监听
 */
public class UnionPayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final UnionPayAuthActivity activity;

    public UnionPayCheckedListener(UnionPayAuthActivity context) {
        this.activity = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking short-circuits the rest, so it always disables the button. Phone and ID must
        // pass the validity checks, while card number and name only need to be non-empty.
        if (isChecked && !TextHelper.isTextEmpty(activity.cardNoEdit) //银行卡号
                && AppUtilsKt.isValidPhone(activity.phoneEdit.getText().toString())//手机号
                && AppUtilsKt.isValidIdCard(activity.idNumEdit.getText().toString()) //身份证号
                && !TextHelper.isTextEmpty(activity.nameEdit)) {
            activity.submitButton.setBackgroundResource(R.drawable.ic_shape_btn_r23);
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setBackgroundResource(R.drawable.ic_shape_btn_r23_un);
            activity.submitButton.setEnabled(false);
        }
    }
}
