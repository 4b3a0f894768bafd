package com.zjsyinfo.wxshare.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridView;

import com.zjsyinfo.wxshare.R;

import java.util.ArrayList;
import java.util.List;

import wxshare.platform.PlatformAdapter;
import wxshare.platform.PlatformClickListener;
import wxshare.platform.ShareItem;

/**
 * Share sheet: a grid of the platforms the page in WxShareHelper.instance can go to. A tap shares
 * it through PlatformClickListener.
 */
public class SharePlatformActivity extends Activity {

    public List<ShareItem> shareItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareItems.add(createItem("微信好友", "wechat"));
        shareItems.add(createItem("微信朋友圈", "wechatmements"));
        GridView grid = new GridView(this);
        grid.setNumColumns(shareItems.size());
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new PlatformAdapter(this, shareItems));
        grid.setOnItemClickListener(new PlatformClickListener(this));
        setContentView(grid);
    }

    public final ShareItem createItem(String label, String platformCode) {
        ShareItem item = new ShareItem();
        item.label = label;
        item.platformCode = platformCode;
        item.iconRes = R.drawable.wx_share_helper_drawable;
        return item;
    }
}
