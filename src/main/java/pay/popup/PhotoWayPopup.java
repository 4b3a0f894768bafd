/*
 * Full-screen photo source popup with camera, gallery and cancel choices plus a tappable backdrop;
 * each click listener sets the public result field before closing the popup, and the camera
 * listener also fills imagePath. Unlike BasePopup it does not fade the activity.
 */
package pay.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;

public class PhotoWayPopup extends PopupWindow {
    public static final String TAG = PhotoWayPopup.class.getSimpleName();
    /**
     * Stays "cancel" unless camera ("medear") or gallery ("select") is picked.
     */
    public String result = "cancel";
    /**
     * Set from the constructor, then replaced with a fresh path when the camera is chosen.
     */
    public String imagePath = null;
    public Activity activity;
    public View backgroundView;
    public TextView cameraText, galleryText, cancelText;


    public PhotoWayPopup(Activity activity, String imagePath) {
        super(activity);
        this.activity = activity;
        this.imagePath = imagePath;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.bs_common_activity_photoway, null);
        setContentView(contentView);
        
        backgroundView = contentView.findViewById(R.id.rel_photoway_view);
        cameraText = (TextView) contentView.findViewById(R.id.txv_photoway_camera);
        galleryText = (TextView) contentView.findViewById(R.id.txv_photoway_gallery);
        cancelText = (TextView) contentView.findViewById(R.id.txv_photoway_cancel);

        //初始化模块
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Focusable and outside-touchable, so the back key and touches outside can close it.
        this.setOutsideTouchable(true);

        //设置背景透明
        this.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bs_drawable_trans));

        backgroundView.setOnClickListener(new PhotoWayBackgroundListener(this));
        cameraText.setOnClickListener(new PhotoWayCameraListener(this));
        galleryText.setOnClickListener(new PhotoWayGalleryListener(this));
        cancelText.setOnClickListener(new PhotoWayCancelListener(this));
    }


}
