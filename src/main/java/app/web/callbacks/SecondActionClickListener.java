package app.web.callbacks;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;

public class SecondActionClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;

    public SecondActionClickListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // This delegates to the fragment's static doNothing. The clicked view is ignored.
        MoudleWebFragmentNew.doNothing(this.fragment);
    }
}
