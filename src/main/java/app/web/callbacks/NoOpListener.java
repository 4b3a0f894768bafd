/*
 * Passed where a VideoRecordDialog.VideoRecordCallback is required; the class declares nothing
 * beyond its constructor.
 */
package app.web.callbacks;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import app.ui.dialog2.VideoRecordDialog;

/**
 * VideoRecordCallback that only holds the fragment.
 */
public class NoOpListener implements VideoRecordDialog.VideoRecordCallback {
    public final MoudleWebFragmentNew fragment;

    public NoOpListener(MoudleWebFragmentNew fragment) {
        this.fragment = fragment;
    }
}
