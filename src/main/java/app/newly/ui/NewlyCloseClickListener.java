/*
 * Closes NewlyActivity when the attached view is clicked, by calling finish on the activity passed
 * in at construction.
 */
package app.newly.ui;

import android.view.View;

import com.pingan.smartcity.iyixing.activities.newly.NewlyActivity;

public class NewlyCloseClickListener implements View.OnClickListener {

    public final NewlyActivity activity;

    public NewlyCloseClickListener(NewlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
