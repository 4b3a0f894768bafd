/*
 * On click, logs a "moduleOut" record keyed by the fragment's moduleKey through RecordManager,
 * then finishes the hosting activity.
 */
package app.web.callbacks;

import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;

public class ExitClickListener implements View.OnClickListener {
    public final MoudleWebFragmentNew fragment;

    public ExitClickListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RecordManager.getInstance(fragment.getActivity())
                .addRecord("moduleOut", fragment.moduleKey, "");
        // The record is written first, while getActivity still supplies the context it needs.
        fragment.getActivity().finish();
    }
}
