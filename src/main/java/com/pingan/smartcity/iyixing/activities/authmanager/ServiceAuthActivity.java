/*
 * Shows a consent page for one service menu entry and, once the user agrees, records the grant on
 * the server and opens the service. The launching Intent supplies the menu's title, url, key,
 * picture, type and sponsor in onCreate, and these are kept in fields. Authorize sends request
 * 100149 and shows a wait dialog. The reply arrives in onPostHandle through the handler given to
 * HttpRequester. On success the page opens either a web page or a native module, depending on
 * menuType, and closes itself.
 */
package com.pingan.smartcity.iyixing.activities.authmanager;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.util4.AppUtilsKt;
import app.util5.ModuleRouter;
import app.util5.prefs.UserPrefs;
import app.net.response.HttpRequester;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Service Authorization Page
 * 服务授权页面
 *
 */
public class ServiceAuthActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public RelativeLayout backLayout;

    public TextView cancelButton, authButton, permissionText, nameText;
    public ImageView logoImage;

    public HttpRequester requester;

    public String url; //menuURL

    public String menuKey; //menuKey
    public String menuPic;
    public String menuType;

    public String title;
    public String sponsorName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_auth);
        // The requester is bound to the base class mHandler, which carries replies back to
        // onPostHandle.
        requester = new HttpRequester(this, mHandler);

        Intent intent = this.getIntent();

        title    = intent.getStringExtra("title");
        url      = intent.getStringExtra("url");
        menuKey  = intent.getStringExtra("key");
        menuPic  = intent.getStringExtra("menuPic");
        menuType = intent.getStringExtra("menuType");
        sponsorName = intent.getStringExtra("sponsorName");


        backLayout  = findViewById(R.id.rl_back);

        titleView   = findViewById(R.id.text_title);
        authButton  = findViewById(R.id.auth_button);
        cancelButton= findViewById(R.id.cancel_button);

        permissionText= findViewById(R.id.permission_text);

        logoImage = findViewById(R.id.service_log_image);
        nameText  = findViewById(R.id.service_name_text);

        AppUtilsKt.loadImageOrDefault(logoImage, menuPic, R.drawable.icon_default_place_holder);


        nameText.setText(title);

        String permissionStatement = "该服务由"
                + sponsorName
                + "提供，您将同意其获取以下权限：";
        SpannableString spannableString = new SpannableString(permissionStatement);
        // The text before the sponsor name is four characters long, so the bold span covers
        // indices 4 to 4 + name length. For a six-character name that is 4 to 10. A null or empty
        // sponsorName gets no span.
        if (!TextUtils.isEmpty(sponsorName)) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    4, 4 + sponsorName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        permissionText.setText(spannableString);

        titleView.setText("服务授权");

        backLayout.setOnClickListener(this);
        authButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.cancel_button:
                finish();
                break;
            case R.id.auth_button:
                HashMap<String, Object> params = new HashMap<>();
                params.put("userPhone", UserPrefs.getInstance(this).getValue("user_phone"));
                params.put("menuCode", menuKey);
                // Only the stored user phone and the menu key are sent. The wait dialog shown next
                // is dismissed in onPostHandle.
                requester.sendRequest(100149, params);
                showWaitDialog(true);
                break;
        }
    }

    @Override
    public void onPostHandle(int handleId, Object result, int flag,
                             String errorMsg) {
        super.onPostHandle(handleId, result, flag, errorMsg);
        // The dialog is dismissed for every response, success or failure, before the handle id is
        // examined.
        dismissWaitDialog();

        // On a failure flag only the authorize request shows a toast, and any other handle id
        // returns silently.
        if (!AppUtilsKt.isSuccessCode(flag)) {
            if (handleId == 100149) {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }

            return;
        }

        switch (handleId) {
            case 100149:
                // Only the exact string "0" selects the web path. Any other value, including null,
                // goes to the native router.
                if ("0".equals(menuType)){
                    final Date date=new Date();
                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // H5 Page Web Load
                    // H5页面Web加载
                    Intent intent = new Intent(this, MoudleWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("key", menuKey);
                    startActivity(intent);

                    HashMap<String, Object> value = new HashMap<>();
                    value.put("menuName", title);
                    value.put("time", format.format(date));
                    // The analytics event is keyed by the menu key and carries the menu name and
                    // the current time as a yyyy-MM-dd HH:mm:ss string. finish then removes the
                    // consent page from the back stack.
                    MobclickAgent.onEventObject(ServiceAuthActivity.this, menuKey, value);

                    finish();
                } else {
                    //Jump to native functions
                    //跳转到原生功能
                    ModuleRouter.getInstance().routeModule(this, menuKey, title);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
