/*
 * Tests how a module web page gets images, by two routes. The uploadImg bridge call shows a source
 * dialog, picks from the gallery and posts a JPEG of at most the requested size to the given
 * server. The page's own file input goes through the chrome client's chooser, whose callback
 * receives the picked URIs. In both cases the gallery is a screen started for result with
 * ACTION_PICK, which startedFor finds and whose result the test delivers by hand.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.WebApi;

public class PhotoUploadTest extends AppTest {

    /** The next screen the page's activity starts for a result with this action (earlier ones passed over). */
    public static ShadowActivity.IntentForResult startedFor(Activity from, String action) {
        ShadowActivity.IntentForResult[] found = {null};
        waitFor(action, () -> {
            // Matches on the action rather than the component, because the gallery request is
            // implicit. As in ModuleWebTest.started, each pass drains the queue, drops
            // non-matching intents and keeps the last match.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (action.equals(next.intent.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void pagePicksAPhotoThatIsUploadedToItsServer() throws Exception {
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", "https://app.cityportal.example/h5/yx_zwdt.html");
        MoudleWebActivity web = (MoudleWebActivity) page.getActivity();
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((MoudleWebFragmentNew.ScriptBridgeCore) shadowOf(page.webView).getJavascriptInterface("znmh")).uploadImg(
            "{\"imgSize\":\"100\",\"serverurl\":\"https%3A%2F%2Fapp.cityportal.example%2Fvehicle%2FuploadFile\","
            + "\"selectPhotoType\":\"onlyAlbum\"}");
        View albumOnly = ShadowDialog.getLatestDialog().findViewById(R.id.album_only_text);
        assertEquals(View.VISIBLE, albumOnly.getVisibility());
        albumOnly.performClick();

        // the gallery hands back a photo of the phone
        ShadowActivity.IntentForResult pick = startedFor(web, Intent.ACTION_PICK);
        // A real 640x480 JPEG is written to the app's external files directory, so the returned
        // file URI points to a readable image.
        File photo = new File(web.getExternalFilesDir(null), "IMG_0001.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The answer comes back by loadUrl as uploadImgOver with a JSON argument, parsed below the
        // same way ModuleWebTest.answer parses evaluated scripts.
        waitFor("upload answer", () -> shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:uploadImgOver"));
        String js = shadowOf(page.webView).getLastLoadedUrl();
        JSONObject answer = new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
        assertEquals("1", answer.getString("result"));
        String stored = answer.getJSONObject("data").getString("url");
        // The last path segment of the returned URL is the key under which the test server stored
        // the upload.
        byte[] file = WebApi.web(server).files.get(stored.substring(stored.lastIndexOf('/') + 1));
        // imgSize 100 bounds the stored file to at most 100 × 1024 = 102400 bytes, and it must not
        // be empty; its first two bytes, 0xFF 0xD8, are the JPEG start-of-image marker.
        assertTrue(file.length > 0 && file.length <= 100 * 1024);
        assertEquals((byte) 0xFF, file[0]);
        assertEquals((byte) 0xD8, file[1]);
    }
    /** The page's file input, as the web view asks its chrome client. */
    static void fileInput(MoudleWebFragmentNew page, ValueCallback<Uri[]> callback) {
        // Calls the chrome client's onShowFileChooser as the WebView does for a page's file input:
        // a single file accepting images, with no capture and no title, filename hint or
        // ready-made intent.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback,
            new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return MODE_OPEN;
                }

                @Override
                public String[] getAcceptTypes() {
                    return new String[]{"image/*"};
                }

                @Override
                public boolean isCaptureEnabled() {
                    return false;
                }

                @Override
                public CharSequence getTitle() {
                    return null;
                }

                @Override
                public String getFilenameHint() {
                    return null;
                }

                @Override
                public Intent createIntent() {
                    return null;
                }
            });
    }

    @Test
    public void fileInputOfThePageGetsThePickedPhotoOrNothing() {
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", "https://app.cityportal.example/h5/yx_zwdt.html");
        MoudleWebActivity web = (MoudleWebActivity) page.getActivity();
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Uri[][] chosen = {null};
        // chosen holds the last array the callback was given; each call replaces it.
        fileInput(page, uris -> chosen[0] = uris);
        // Cancelling the chooser dialog still answers the callback, with an empty array rather
        // than null; the length check would throw on null.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        // Runs work the click queued on the main looper before the callback's value is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, chosen[0].length);

        fileInput(page, uris -> chosen[0] = uris);
        // The album entry starts the ACTION_PICK screen, and the content URI it returns reaches
        // the callback unchanged as a one-element array.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_album).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = startedFor(web, Intent.ACTION_PICK);
        Uri photo = Uri.parse("content://media/external/images/media/42");
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, chosen[0].length);
        assertEquals(photo, chosen[0][0]);
    }
}
