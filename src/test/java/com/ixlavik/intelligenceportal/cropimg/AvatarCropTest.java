/*
 * Tests setting a profile photo. After the old login the test opens the personal centre and picks
 * the album. It answers the pick request with a JPEG it writes itself, passes the crop screen's
 * result back, and waits for the upload toast. It then reads the account's avatar file from the
 * fake web server and checks that it decodes as a square image wider than one pixel.
 */
package com.ixlavik.intelligenceportal.cropimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import com.ixlavik.intelligenceportal.activity.login.OldLoginTest;
import com.ixlavik.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.ModuleWebTest;
import com.ixlavik.intelligenceportal.activity.pronunciation.PhotoUploadTest;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.WebApi;

public class AvatarCropTest extends AppTest {

    @Test
    public void pickedPhotoIsCroppedSquareAndUploadedAsTheAvatar() throws Exception {
        // the phone's id, which a device always has
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        next(OldLoginTest.oldSignIn("13800000003", "Zxcv1234#"), LCNewMainActivity.class);
        PersonalCenterActivity centre = open("kyx_grzx", PersonalCenterActivity.class);
        // The permissions are granted first, so no permission request comes between the tap and
        // the pick intent that startedFor looks for.
        shadowOf(centre.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        centre.avatarImage.performClick();
        centre.avatarPopup.albumText.performClick();

        ShadowActivity.IntentForResult pick = PhotoUploadTest.startedFor(centre, Intent.ACTION_PICK);
        // An 800x600 JPEG at quality 90 goes in the app's external files dir and is returned as a
        // file URI, like a gallery result. Its 4:3 shape is what gives the final square check its
        // meaning.
        File photo = new File(centre.getExternalFilesDir(null), "IMG_0002.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff66aa33);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = ModuleWebTest.started(centre, CropImageActivity.class);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.okButton.performClick();
        assertTrue(cropper.isFinishing());
        // The cropper's own result code and intent are fed back to the personal centre, which then
        // uploads the photo.
        shadowOf(centre).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor("upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        String avatar = AccountApi.accounts(server).users.get("10003").avatar;
        // The last path segment of the avatar URL is the key under which the fake web server keeps
        // the bytes.
        byte[] stored = WebApi.web(server).files.get(avatar.substring(avatar.lastIndexOf('/') + 1));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(stored));
        // Equal sides show that the crop made the 800x600 photo square, and a width above 1 rules
        // out an empty image.
        assertEquals(image.getWidth(), image.getHeight());
        assertTrue(image.getWidth() > 1);
    }
}
