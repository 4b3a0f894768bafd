/*
 * Shows a full-screen privacy consent screen whose message contains two bracketed document titles,
 * each turned into a blue, non-underlined link that opens that document in a web view activity.
 * While building the screen it tells the map SDK that the privacy notice is being shown. Agreeing
 * stores a "privacy_accepted" preference, reports consent to the map SDK and finishes with
 * RESULT_OK. Disagreeing finishes with RESULT_CANCELED, and Back is ignored.
 */
package com.pingan.smartcity.iyixing.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.prefs.PreferenceStore;

import com.amap.api.maps.MapsInitializer;

public class PrivacyDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onCreate finds the two 《》 pairs by position, so an edit must keep exactly two bracketed
     * titles: the user service agreement first and the privacy policy second, to match the links
     * bound to them.
     */
    public String agreementMessage = "感谢您选择“看宜兴”APP!\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请您务必审慎阅读、" +
            "充分理解《看宜兴用户服务协议》和《看宜兴隐私政策》内的所有条款。\n如您对本产品协议条款有疑问，请勿进行下一步操作。\n您点击“同意”的行为，即表示您已阅读完毕并同意" +
            "以上协议的全部内容。\n";
    public TextView messageView;
    public RelativeLayout agreeButton;
    public RelativeLayout disagreeButton;
    public RelativeLayout dialogLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_activity_privacy);
        dialogLayout = (RelativeLayout) findViewById(R.id.privacy_layout);
        messageView = (TextView) findViewById(R.id.message_content);
        agreeButton = (RelativeLayout) findViewById(R.id.agree_button);
        disagreeButton = (RelativeLayout) findViewById(R.id.disagree_button);

        // The first 《 and 》 bound the first title, and the last ones bound the second. One is
        // added to each end because the span end is exclusive. For "ab《x》c", 《 is at 2 and 》 is at
        // 4, giving a span of 2 to 5 that covers "《x》".
        int privacyPolicyStart = agreementMessage.indexOf("《");
        int privacyPolicyEnd = agreementMessage.indexOf("》") + 1;
        int userAgreementStart = agreementMessage.lastIndexOf("《");
        int userAgreementEnd = agreementMessage.lastIndexOf("》") + 1;
        // Get the original string and set up a SpannableString
        SpannableString spannableString = new SpannableString(agreementMessage);
        try {
            // The gray base color goes over the whole text first, so the blue spans added after it
            // override it on the titles.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, agreementMessage.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#577af6")), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#577af6")), userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Bound to the first title, so it opens the user service agreement page and passes its
            // title and url as extras.
            ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(PrivacyDialogActivity.this, MyWebViewActivity.class);
                    intent.putExtra("title", "看宜兴用户服务协议");
                    intent.putExtra("url", "https://app.portal.example/app-module/app_jquery_pages/kyx_yhfw.html");
                    startActivity(intent);
                }

                // Replaces the default link look: the color stays blue, and the underline and
                // shadow are dropped.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#577af6"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();

                }
            };
            // Bound to the second title, so it opens the privacy policy page.
            ClickableSpan userAgreementClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(PrivacyDialogActivity.this, MyWebViewActivity.class);
                    intent.putExtra("title", "看宜兴隐私政策");
                    intent.putExtra("url", "https://app.portal.example/app-module/app_jquery_pages/kyx_ys.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#577af6"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();

                }
            };
            spannableString.setSpan(privacyPolicyClickableSpan, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(userAgreementClickableSpan, userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        messageView.setText(spannableString);
        // Without a link movement method, the ClickableSpans would never receive taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        //消除点击出现的背景色
        messageView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        // The background layout gets a listener, but onClick has no case for its id, so a tap on
        // it does nothing.
        dialogLayout.setOnClickListener(this);
        // Reports to the map SDK that its privacy notice is being shown. This happens before any
        // agreement is recorded below.
        MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_button:
                // The flag is stored as the string "true", not a boolean, so anything reading it
                // must compare strings.
                PreferenceStore.getInstance(this).putValue("privacy_accepted", "true");
                MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
                setResult(RESULT_OK);
                finish();
                break;
            // Disagreeing leaves the stored flag and the map SDK consent untouched.
            case R.id.disagree_button:
                setResult(RESULT_CANCELED);
                finish();
                break;


        }

    }

    /**
     * Super is not called, so Back never finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored so the user has to agree or disagree
    }
}
