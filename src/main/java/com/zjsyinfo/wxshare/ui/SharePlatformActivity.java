package com.zjsyinfo.wxshare.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import wxshare.platform.ShareItem;

/**
 * Share sheet of the platforms the page in WxShareHelper.instance can go to. The manifest lists
 * it and nothing starts it; PlatformClickListener reads its items.
 */
public class SharePlatformActivity extends Activity {

    public List<ShareItem> shareItems = new ArrayList<>();
}
