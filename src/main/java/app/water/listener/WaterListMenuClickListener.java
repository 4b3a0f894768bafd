/*
 * Handles the water list popup menu by view id: one item opens the bind screen to add a card,
 * three others set the card adapter's view mode to 1, 2 or 0 and redraw, and each path that
 * completes normally dismisses the popup.
 */
package app.water.listener;

import android.content.Intent;
import android.view.View;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.water.NewWaterBindActivity;
import com.pingan.smartcity.iyixing.activities.water.NewWaterListActivity;

import app.map.navigation.ImagePickDialog;
import app.water.card.WaterCardAdapter;

public class WaterListMenuClickListener implements View.OnClickListener {

    public final NewWaterListActivity activity;
    public final ImagePickDialog popup;

    public WaterListMenuClickListener(NewWaterListActivity activity, ImagePickDialog popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_take_photo:
                Intent intent = new Intent(activity, NewWaterBindActivity.class);
                // water_oper set to water_add with the activity's idCard as familyid starts the
                // bind screen in add mode.
                intent.putExtra("water_oper", "water_add");
                intent.putExtra("familyid", activity.idCard);
                activity.startActivity(intent);
                popup.dismiss();
                break;
            case R.id.menu_pick_image:
                WaterCardAdapter cardAdapter = activity.cardAdapter;
                // With no adapter yet, this item returns early and the popup stays open; the same
                // holds for the delete item.
                if (cardAdapter == null) {
                    return;
                }
                cardAdapter.viewMode = 1;
                cardAdapter.notifyDataSetChanged();
                popup.dismiss();
                break;
            case R.id.menu_delete_image:
                WaterCardAdapter cardAdapter2 = activity.cardAdapter;
                if (cardAdapter2 == null) {
                    return;
                }
                cardAdapter2.viewMode = 2;
                cardAdapter2.notifyDataSetChanged();
                popup.dismiss();
                break;
            case R.id.menu_dismiss:
                WaterCardAdapter cardAdapter3 = activity.cardAdapter;
                // Unlike the other adapter items, the dismiss item still closes the popup when no
                // adapter exists.
                if (cardAdapter3 == null) {
                    popup.dismiss();
                    return;
                }
                cardAdapter3.viewMode = 0;
                cardAdapter3.notifyDataSetChanged();
                popup.dismiss();
                break;
        }
    }
}
