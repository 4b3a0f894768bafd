/*
 * Exercises the share features of a module web page, its poster screen, the share-app module and
 * the page's JS bridge, each ending in what the WeChat API factory received or in the intent that
 * was started. The helpers open a page's share sheet through its menu, find an entry by its label
 * with a depth-first search and click the label's parent. installWeChat registers the WeChat
 * package with the shadow package manager, so the share code sees the client as installed.
 * WXAPIFactory.received is shared across tests and cleared before each one, so index 0 is the
 * first request handed over within a test.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.pronunciation.ModuleWebTest;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.ixlavik.intelligenceportal.activity.tool.ShareStaticActivity;
import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.other.SharePosterActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util5.ModuleRouter;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WebApi;

public class ShareTest extends AppTest {

    /**
     * The page URL carries its share settings as query parameters: an encoded title, message and
     * share URL, flags for collect, poster and copy, and one extra menu entry. The tests expect
     * the share URL, not this page URL with its query, to be collected, copied and shared.
     */
    static final String PAGE = "https://app.cityportal.example/h5/yx_zwdt.html?isToken=0"
        + "&share_title=%E6%94%BF%E5%8A%A1%E5%A4%A7%E5%8E%85&share_msg=%E7%BD%91%E4%B8%8A%E5%8A%9E%E4%BA%8B"
        + "&share_url=https%3A%2F%2Fapp.cityportal.example%2Fh5%2Fyx_zwdt.html&share_collect=true"
        + "&share_poster=true&share_copy=true&menu_title1=%E5%8A%9E%E4%BA%8B%E6%8C%87%E5%8D%97&menu_url1=znmh%3A%2F%2Fmodule%2Fha_city_zwfw";

    @Before
    public void noWeChatYet() {
        WXAPIFactory.received.clear();
    }

    /** The page's share sheet, opened from its menu as the user does. */
    static Dialog openShareSheet(MoudleWebFragmentNew page) {
        // leftLayout opens the popup menu; it must hold two entries, and the share sheet is
        // reached through position 0.
        page.leftLayout.performClick();
        ListView menu = page.popupWindow.getContentView().findViewById(R.id.web_win_share_listView);
        assertEquals(2, menu.getAdapter().getCount());
        // No row view is passed; the sheet that opens is then the latest dialog shown.
        menu.performItemClick(null, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the entry of the sheet with this label. */
    static void choose(Dialog sheet, String label) {
        View item = find(sheet.getWindow().getDecorView(), label);
        // Fails with the missing label named; the click goes to the label's parent, the row that
        // holds the entry.
        assertNotNull("no " + label, item);
        ((View) item.getParent()).performClick();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * label, or null. contentEquals compares against any CharSequence, so styled text matches too.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a PackageInfo with only the package name lets later lookups by that name
        // find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void pageIsCollectedCopiedAndSharedToWeChat() {
        // Collecting needs a signed-in user; the server then records the collection under this
        // account's id 10001.
        signIn("13800000001", "Abcd1234!");
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", PAGE);
        ModuleWebTest.pageLoaded(page);
        assertEquals(View.VISIBLE, page.menuButton.getVisibility());

        choose(openShareSheet(page), "收藏");
        // The collection is sent to the server in the background, so the test waits for the
        // server's list before reading it.
        waitFor("collected", () -> !WebApi.web(server).collections.isEmpty());
        Map<String, String> item = WebApi.web(server).collections.get(0);
        assertEquals("10001", item.get("userId"));
        assertEquals("https://app.cityportal.example/h5/yx_zwdt.html", item.get("url"));
        waitFor("toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        choose(openShareSheet(page), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) page.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.cityportal.example/h5/yx_zwdt.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // without WeChat the share answers failed; with it, WeChat gets the page
        choose(openShareSheet(page), "微信好友");
        waitFor("share answer", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        installWeChat();
        // With the package installed, the moments entry hands a request to the factory with the
        // timeline scene, the decoded share_title as title and the share URL as web page.
        choose(openShareSheet(page), "朋友圈");
        waitFor("handed to WeChat", () -> !WXAPIFactory.received.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.received.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("政务大厅", req.message.title);
        assertEquals("https://app.cityportal.example/h5/yx_zwdt.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void posterOfThePageGoesToWeChatFriends() {
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", PAGE);
        ModuleWebTest.pageLoaded(page);
        choose(openShareSheet(page), "海报分享");
        // The poster screen is started with the share URL as its extra; Robolectric does not start
        // activities itself, so the test builds it from that intent.
        Intent intent = ModuleWebTest.startedScreen(page.getActivity(), SharePosterActivity.class);
        assertEquals("https://app.cityportal.example/h5/yx_zwdt.html", intent.getStringExtra("url"));
        SharePosterActivity poster = Robolectric.buildActivity(SharePosterActivity.class, intent).setup().get();
        assertEquals("政务大厅", poster.titleView.getText().toString());
        // A QR code drawable must be set once the screen is set up.
        assertNotNull(poster.qrCodeView.getDrawable());

        installWeChat();
        poster.shareButton.performClick();
        // The dialog's layout_wechat row shares to a chat (WXSceneSession), and it sends an image
        // rather than a web page.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_wechat).performClick();
        waitFor("handed to WeChat", () -> !WXAPIFactory.received.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.received.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }

    @Test
    public void appIsSharedWithTheServersConfig() {
        // The activity only serves as a context for routing, so it is built but not set up.
        Context context = Robolectric.buildActivity(ShareStaticActivity.class).get();
        // kyx_fxyy routes to ShareStaticActivity, which is finishing as soon as it is set up; the
        // share dialog it leaves behind is used once ShareHelper has fetched the share config,
        // whose title and description then reach WeChat.
        ModuleRouter.getInstance().routeModule(context, "kyx_fxyy", "分享应用");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareStaticActivity.class.getName(), intent.getComponent().getClassName());
        ShareStaticActivity share = Robolectric.buildActivity(ShareStaticActivity.class, intent).setup().get();
        assertTrue(share.isFinishing());
        waitFor("share config", () -> ShareHelper.instance.shareUrl != null);
        installWeChat();
        choose(ShadowDialog.getLatestDialog(), "微信好友");
        waitFor("handed to WeChat", () -> !WXAPIFactory.received.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.received.get(0);
        assertEquals("城市服务", req.message.title);
        assertEquals("一个App办好城市里的事", req.message.description);
    }
    @Test
    public void imageOfThePageIsSharedToWeChat() {
        MoudleWebFragmentNew page = ModuleWebTest.openPage("yx_zwdt", PAGE);
        MoudleWebFragmentNew.ToolJsBridge tools =
            (MoudleWebFragmentNew.ToolJsBridge) shadowOf(page.webView).getJavascriptInterface("ZnmhJsBridge");
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        // getImgElement is the bridge method the page calls with an image as a data URL; without
        // WeChat it only shows the install toast.
        tools.getImgElement(png);
        waitFor("no WeChat", () -> "您需要安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        installWeChat();
        tools.getImgElement(png);
        // A one-element array lets the lambda keep the intent it polls, since a captured local
        // must be effectively final; each poll consumes one started intent, and the wait ends at
        // the first chooser.
        Intent[] chooser = {null};
        waitFor("chooser", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
            && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        // The chooser wraps the real send intent, which targets WeChat's ShareImgUI and carries
        // the image as its stream.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
