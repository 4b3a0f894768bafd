package app.home.operate;

import android.text.Editable;
import android.text.TextWatcher;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexInteractionFragment;

/**
 * Re-filters the service-guide list of the interaction tab on every edit of its search box.
 */
public class SearchTextWatcher implements TextWatcher {

    public final NewIndexInteractionFragment fragment;

    public SearchTextWatcher(NewIndexInteractionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        NewIndexInteractionFragment.reload(fragment);
    }
}
