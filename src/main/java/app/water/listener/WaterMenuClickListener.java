/*
 * Handles the water activity's popup menu by view id: it opens the bind screen in add or edit
 * mode, asks to confirm a delete, or just closes, dismissing the popup on every handled id.
 */
package app.water.listener;

import android.content.Intent;
import android.view.View;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.water.NewWaterActivity;
import com.pingan.smartcity.iyixing.activities.water.NewWaterBindActivity;

import app.map.navigation.ImagePickDialog;

public class WaterMenuClickListener implements View.OnClickListener {

    public final NewWaterActivity activity;
    public final ImagePickDialog popup;

    public WaterMenuClickListener(NewWaterActivity activity, ImagePickDialog popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Ids outside these four are ignored and leave the popup open.
        switch (v.getId()) {
            case R.id.menu_take_photo:
                Intent intent = new Intent(activity, NewWaterBindActivity.class);
                // Add and edit pass the same familyid; only the water_oper extra tells the bind
                // screen which mode to use.
                intent.putExtra("water_oper", "water_add");
                intent.putExtra("familyid", activity.familyId);
                activity.startActivity(intent);
                popup.dismiss();
                break;
            case R.id.menu_pick_image:
                Intent editIntent = new Intent(activity, NewWaterBindActivity.class);
                editIntent.putExtra("water_oper", "water_edit");
                editIntent.putExtra("familyid", activity.familyId);
                activity.startActivity(editIntent);
                popup.dismiss();
                break;
            case R.id.menu_delete_image:
                // The delete item only opens the activity's confirm dialog here; the popup is
                // dismissed right after.
                NewWaterActivity.showConfirmDialog(activity);
                popup.dismiss();
                break;
            case R.id.menu_dismiss:
                popup.dismiss();
                break;
        }
    }
}
