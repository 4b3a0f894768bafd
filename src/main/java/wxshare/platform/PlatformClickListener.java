/*
 * Handles a tap on a share platform row by sharing the page held in WxShareHelper's shared
 * instance to WeChat again. The tapped position indexes the activity's shareItems list, and the
 * item's platformCode picks a chat session or the timeline. Other codes, and a missing helper
 * instance, do nothing.
 */
package wxshare.platform;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zjsyinfo.wxshare.ui.SharePlatformActivity;

import wxshare.WxShareHelper;

public class PlatformClickListener implements AdapterView.OnItemClickListener {
    public final SharePlatformActivity activity;

    public PlatformClickListener(SharePlatformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareItem shareItem = activity.shareItems.get(position);
        String platformCode = shareItem.platformCode;
        if (platformCode.equals("wechat")) {
            if(WxShareHelper.instance!=null) {
                // Passing null as callback keeps whatever callback the helper already holds
                // registered.
                WxShareHelper.instance.shareWebpage(SendMessageToWX.Req.WXSceneSession, WxShareHelper.instance.title, WxShareHelper.instance.description, WxShareHelper.instance.url, WxShareHelper.instance.imageUrl, WxShareHelper.instance.thumb, null);
            }
        }
        else if(platformCode.equals("wechatmements")) {
                if(WxShareHelper.instance!=null) {
                    WxShareHelper.instance.shareWebpage(SendMessageToWX.Req.WXSceneTimeline, WxShareHelper.instance.title, WxShareHelper.instance.description, WxShareHelper.instance.url, WxShareHelper.instance.imageUrl, WxShareHelper.instance.thumb, null);
                }
        }
    }
}
