/*
 * Opens the detail screen for a tapped row of FollowUpInfoActivity's list, passing that row's
 * follow-up info and name as intent extras.
 */
package app.healthrecord.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.smartcity.iyixing.activities.healthrecord.FollowInfoDetailActivity;
import com.pingan.smartcity.iyixing.activities.healthrecord.FollowUpInfoActivity;

public class FollowInfoClickListener implements AdapterView.OnItemClickListener {

    public final FollowUpInfoActivity activity;

    public FollowInfoClickListener(FollowUpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity,
                FollowInfoDetailActivity.class);
        // position indexes activity.groupList directly, so that list must be in the same order as
        // the adapter's rows or the wrong entry is sent.
        intent.putExtra("followInfo", activity.groupList.get(position).getFollowInfo());
        intent.putExtra("title", activity.groupList.get(position).getName());
        activity.startActivity(intent);
    }

}
