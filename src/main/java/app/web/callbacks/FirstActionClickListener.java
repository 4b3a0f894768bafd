package app.web.callbacks;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

public class FirstActionClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;

    public FirstActionClickListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // This delegates to the fragment's static handleBack. The clicked view is ignored.
        MoudleWebFragmentNew.handleBack(this.fragment);
    }
}
