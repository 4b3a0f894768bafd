/*
 * Starts the camera for a new photo: it builds a timestamped path under the SDK storage folder,
 * creates the folder and an empty file, passes that file as capture output, and closes the popup.
 */
package pay.popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import app.config.ApiEndpoints;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoWayCameraListener implements View.OnClickListener {
    public final PhotoWayPopup popup;

    public PhotoWayCameraListener(PhotoWayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.result = "medear";
        // yyyyMMddHHmmss has one-second resolution, so two taps in the same second reuse one file
        // name.
        popup.imagePath = ApiEndpoints.sdkStoragePath + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_APPEAL.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String tag = PhotoWayPopup.TAG;
        String filePath = popup.imagePath;
        // The path always contains a slash here, so this takes the folder part.
        String path = popup.imagePath != null && !"".equals(popup.imagePath) ? popup.imagePath.substring(0, popup.imagePath.lastIndexOf("/")) : "";
        File folderFile = new File(path);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        File intentFile = new File(popup.imagePath);
        try {
            if (!intentFile.exists()) {
                intentFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // From Android N, file URIs shared with other apps throw, so a FileProvider URI is used;
        // its authority must match the manifest's provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(popup.activity, popup.activity.getPackageName() + ".fileprovider", intentFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(intentFile));
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0x65);

        // With no camera app nothing starts, yet result and imagePath stay set.
        if (intent.resolveActivity(popup.activity.getPackageManager()) != null) {
            int RESULT_LOAD_IMAGE = 0x65;
            popup.activity.startActivityForResult(intent, RESULT_LOAD_IMAGE);
        }
        popup.dismiss();
    }
}
