/*
 * Supplies one classified-group view for NewlyActivity. Each bindData call ignores its position
 * and item and binds array entry index, fixed at construction, through
 * NewlyActivity.bindClassifiedGroup.
 */
package app.newly.ui;

import android.content.Context;
import android.view.View;

import app.adapter.base.BaseAdapterItem;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.newly.NewlyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewlyPageAdapter extends BaseAdapterItem {

    public final NewlyActivity activity;
    public final JSONArray array;
    public final int index;

    public NewlyPageAdapter(NewlyActivity newlyActivity, Context context, JSONArray jsonArray, int i) {
        super(context);
        this.activity = newlyActivity;
        this.array = jsonArray;
        this.index = i;
    }

    @Override
    public View createView() {
        return activity.inflater.inflate(R.layout.activity_newly_classified_group, null);
    }

    @Override
    public void bindData(int i, View view, Object o) {
        // optJSONObject returns null when index is out of range or the entry is not an object, and
        // that null is passed on.
        JSONObject classifiedGroup = array.optJSONObject(index);
        NewlyActivity.bindClassifiedGroup(activity, view, classifiedGroup);
        super.bindData(i, view, o);
    }
}
