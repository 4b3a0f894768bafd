/*
 * Opens a chooser for picking an image from external storage and closes the popup whether or not
 * the launch worked.
 */
package pay.popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.util3.ToastHelper;

public class PhotoWayGalleryListener implements View.OnClickListener {
    public final PhotoWayPopup popup;

    public PhotoWayGalleryListener(PhotoWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Camera and gallery both use request code 0x65, so the code alone does not tell them
        // apart; result holds "select" here.
        popup.result = "select";
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        //获取所有图片文件
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            //设置选择文件返回值。0x65为常量，可以自己根据需求设置。
            int RESULT_LOAD_IMAGE = 0x65;
            popup.activity.startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), RESULT_LOAD_IMAGE);
        } catch (ActivityNotFoundException ex) {
            ToastHelper.show(popup.activity, "Please install a File Manager");
        }
        popup.dismiss();
    }
}
