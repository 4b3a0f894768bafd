/*
 * Puts a Volley-loaded image into HealthHomeActivity's avatar view after
 * BitmapHelper.toAvatarBitmap converts it; a failed load leaves the view unchanged.
 */
package app.healthrecord.ui;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.pingan.smartcity.iyixing.activities.healthrecord.HealthHomeActivity;

import app.web.BitmapHelper;

public class HealthHomeImageListener implements ImageLoader.ImageListener {

    public final HealthHomeActivity activity;

    public HealthHomeImageListener(HealthHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call this before the bitmap exists, such as the immediate call before a
        // network load, so that call is skipped.
        if (response.getBitmap() != null) {
            activity.avatarView.setImageBitmap(BitmapHelper.toAvatarBitmap(response.getBitmap()));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
