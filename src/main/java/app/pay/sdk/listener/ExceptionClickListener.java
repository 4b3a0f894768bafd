package app.pay.sdk.listener;

import android.view.View;

import com.selrotra.bspaymentplaformsdk.fragment.BsQrcodeBaseFragment;

/**
 * The retry button of a pay fragment's error view: hides the error and loads the content again.
 */
public class ExceptionClickListener implements View.OnClickListener {

    public final BsQrcodeBaseFragment fragment;

    public ExceptionClickListener(BsQrcodeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exceptionLayout.setVisibility(View.GONE);
        fragment.showQrCode();
    }
}
