/*
 * Shows the outcome of a code swipe described by a WebSocketMsgInfoEntity passed in the launching
 * intent. start() puts the entity under the key "webSocketMsgInfoEntity". In onCreate, hideQrCode
 * reads it back, showLoading writes the BS_ISH5RETURN flag, hideLoading binds every view,
 * showError wires the close buttons, and showQrCode fills in either the metro panel (trip type
 * "1") or the bus panel (trip type "2"). onNewIntent swaps in the new intent and renders again, so
 * a reused instance updates in place.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;
import com.selrotra.bspaymentplaformsdk.entity.BsWebSocketMsgEntity.WebSocketMsgInfoEntity;

import app.util.AppUtils;
import app.util3.DiskCache;

/**
 * Describe:刷码结果界面
 */

public class BsBrushCodeResultActivity extends BsBaseFragmentActivity {

    public RelativeLayout titleBar;
    public TextView titleText;
    public TextView tripNoText;
    public ImageView backImage;
    public ImageView moreImage;
    public TextView bsTitleText;
    public TextView newPriceText;
    public TextView oldPriceText;
    public ImageView typeImage;
    public TextView typeText;
    public RelativeLayout mbLayout;
    public TextView mbStartDateText;
    public TextView mbStartTimeText;
    public TextView mbNameText;
    public TextView mbTimeText;
    public TextView mbEndDateText;
    public TextView mbEndTimeText;
    public RelativeLayout dtLayout;
    public TextView dtRzNameText;
    public TextView dtRzDateText;
    public TextView dtNotSwipedText;
    public LinearLayout dtCheckedLayout;
    public TextView busCheckNameText;
    public TextView busCheckDateText;
    public RelativeLayout gjLayout;
    public TextView gjDateText;
    public TextView gjTimeText;
    public TextView gjLineText;
    public Button returnButton;

    /**
     * Loaded from the intent extra. It is null when the extra is absent, and showQrCode then
     * leaves the layout as inflated.
     */
    public WebSocketMsgInfoEntity msgInfo;

    /**
     * 开启刷码结果界面
     */
    public static void start(Context context, WebSocketMsgInfoEntity webSocketMsgInfoEntity) {
        Intent intent = new Intent(context, BsBrushCodeResultActivity.class);
        // The entity is stored as a Serializable extra, and the same key string is read back in
        // hideQrCode and onNewIntent, so all three must match.
        intent.putExtra("webSocketMsgInfoEntity", webSocketMsgInfoEntity);
        context.startActivity(intent);
    }

    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_brushcoderesult;
    }

    @Override
    public void showQrCode() {
        // Sets the same DiskCache flag that showLoading writes, so it is refreshed on every
        // render, including renders triggered from onNewIntent.
        DiskCache.getInstance(this).writeValue("BS_ISH5RETURN", "YES");

        // A null or empty trip type, or any value other than "1" or "2", changes no views at all.
        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getTripType())) {
            switch (msgInfo.getTripType()) {
                // Metro trip: only the metro panel and the trip-number line are shown, and the
                // entry station and entry time are filled in for every inOut value.
                case "1": {
                    gjLayout.setVisibility(View.GONE);
                    dtLayout.setVisibility(View.VISIBLE);
                    mbLayout.setVisibility(View.GONE);
                    tripNoText.setVisibility(View.VISIBLE);
                    typeImage.setBackgroundResource(R.mipmap.bs_smcg_dt);
                    typeText.setText("地铁");
                    dtRzNameText.setText(msgInfo.getInStation());
                    dtRzDateText.setText(msgInfo.getInStationTime());
                    // The inOut code picks the sub-state: "1" shows the not-yet-exited text, "2"
                    // shows the exit station with getOutStationTime, and "3" shows the exit
                    // station with getOutTime. Any other code leaves the exit views and the title
                    // as they were.
                    if ("1".equals(msgInfo.getInOut())) {/*进站*/
                        dtNotSwipedText.setVisibility(View.VISIBLE);
                        dtCheckedLayout.setVisibility(View.GONE);
                        bsTitleText.setText("您已成功进站");
                        tripNoText.setText(new StringBuilder("行程单：")
                                .append(msgInfo.getTripNo()).toString());
                    } else if ("2".equals(msgInfo.getInOut())) {/*出站*/
                        dtNotSwipedText.setVisibility(View.GONE);
                        dtCheckedLayout.setVisibility(View.VISIBLE);
                        bsTitleText.setText("您已成功出站");
                        busCheckNameText.setText(msgInfo.getOutStationChs());
                        busCheckDateText.setText(msgInfo.getOutStationTime());
                        tripNoText.setText(new StringBuilder("行程单：")
                                .append(msgInfo.getTripNo()).toString());
                    } else if ("3".equals(msgInfo.getInOut())) {
                        dtNotSwipedText.setVisibility(View.GONE);
                        dtCheckedLayout.setVisibility(View.VISIBLE);
                        busCheckNameText.setText(msgInfo.getOutStationChs());
                        busCheckDateText.setText(msgInfo.getOutTime());
                        tripNoText.setText(new StringBuilder("行程单：")
                                .append(msgInfo.getTripNo()).toString());
                    }
                    break;
                }
                // Bus trip: only the bus panel is shown. tripNoText visibility is not set here, so
                // it stays as the layout or a previous metro render left it.
                case "2": {
                    gjLayout.setVisibility(View.VISIBLE);
                    dtLayout.setVisibility(View.GONE);
                    mbLayout.setVisibility(View.GONE);
                    typeImage.setBackgroundResource(R.mipmap.bs_smcg_gj);
                    typeText.setText("公交");
                    returnButton.setText("返回");
                    bsTitleText.setText("您已刷码成功");
                    // Characters 0–9 of the entry time are shown as the date and characters 11–15
                    // as the time, so character 10 is skipped as a separator. A value shorter than
                    // 16 characters throws StringIndexOutOfBoundsException, and a null value
                    // throws NullPointerException.
                    gjDateText.setText(msgInfo.getInStationTime().substring(0, 10));
                    gjTimeText.setText(msgInfo.getInStationTime().substring(11, 16));
                    gjLineText.setText(msgInfo.getInLineChs());
                    tripNoText.setText(new StringBuilder("行程单：")
                            .append(msgInfo.getTripNo()).toString());
                    break;
                }
            }
        }

    }

    @Override
    public void hideQrCode() {
        // Runs first in onCreate, before the views exist, so that showQrCode has data when it runs
        // last.
        msgInfo = (WebSocketMsgInfoEntity) getIntent().getSerializableExtra("webSocketMsgInfoEntity");
    }

    @Override
    public void showLoading() {
        DiskCache.getInstance(this).writeValue("BS_ISH5RETURN", "YES");
    }

    @Override
    public void hideLoading() {
        // Every later hook and onNewIntent use these references, so this must run before showError
        // and showQrCode.
        titleBar = (RelativeLayout) findViewById(R.id.rl_bs_qrcode);
        backImage = (ImageView) findViewById(R.id.img_bs_qrcode_back);
        titleText = (TextView) findViewById(R.id.tv_bs_qrcode_title);
        moreImage = (ImageView) findViewById(R.id.tv_bs_qrcode_more);
        bsTitleText = (TextView) findViewById(R.id.bs_tv_title);
        newPriceText = (TextView) findViewById(R.id.bs_tv_newprice);
        oldPriceText = (TextView) findViewById(R.id.bs_tv_oldprice);
        typeImage = (ImageView) findViewById(R.id.bs_img_type);
        typeText = (TextView) findViewById(R.id.bs_tv_type);
        tripNoText = (TextView) findViewById(R.id.bs_tv_xcd);
        mbLayout = (RelativeLayout) findViewById(R.id.bs_rl_mb);
        mbStartDateText = (TextView) findViewById(R.id.bs_tv_mb_startdate);
        mbStartTimeText = (TextView) findViewById(R.id.bs_tv_mb_starttime);
        mbNameText = (TextView) findViewById(R.id.bs_tv_mb_name);
        mbTimeText = (TextView) findViewById(R.id.bs_tv_mb_time);
        mbEndDateText = (TextView) findViewById(R.id.bs_tv_mbenddate);
        mbEndTimeText = (TextView) findViewById(R.id.bs_tv_mbendtime);
        dtLayout = (RelativeLayout) findViewById(R.id.bs_rl_dt);
        dtRzNameText = (TextView) findViewById(R.id.bs_tv_dtrzname);
        dtRzDateText = (TextView) findViewById(R.id.bs_tv_dtrzdate);
        dtNotSwipedText = (TextView) findViewById(R.id.bs_tv_dt_wcz);
        dtCheckedLayout = (LinearLayout) findViewById(R.id.bs_ll_dtjcz);
        busCheckNameText = (TextView) findViewById(R.id.bs_tv_dtczname);
        busCheckDateText = (TextView) findViewById(R.id.bs_tv_dtczdate);
        gjLayout = (RelativeLayout) findViewById(R.id.bs_rl_gj);
        gjDateText = (TextView) findViewById(R.id.bs_tv_gj_date);
        gjTimeText = (TextView) findViewById(R.id.bs_tv_gj_time);
        gjLineText = (TextView) findViewById(R.id.bs_tv_gjlx);
        returnButton = (Button) findViewById(R.id.bs_btn_return);

        moreImage.setVisibility(View.GONE);
        titleText.setText("刷码成功");

        // Repeats the status-bar and brightness settings the base onCreate applies, this time with
        // this activity as the argument.
        AppUtils.setStatusBarAlpha(this, 0);
        AppUtils.setScreenBrightness(this, 255);
    }

    @Override
    public void showError() {
        // The back arrow and the bottom return button both just close the screen.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the original launching intent and
        // the new swap result would be ignored.
        setIntent(intent);
        msgInfo = (WebSocketMsgInfoEntity) getIntent().getSerializableExtra("webSocketMsgInfoEntity");
        // The views are already bound from onCreate, so only the render step runs again.
        // Visibilities that the new branch does not touch keep their previous values.
        showQrCode();
    }
}
