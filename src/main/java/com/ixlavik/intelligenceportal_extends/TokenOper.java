/*
 * Silent re-login when a request reports an expired token. checkToken sees status 99 and starts a
 * stored-credential login (37) or a tourist login (2990). MHandler parses the reply and passes it
 * to onPostHandle. On success the new token is saved and reRequest replays every request parked in
 * the application's nestedCache; after repeated failures intentToLogin wipes credentials and opens
 * the login screen. The application's deviceToken holds YES_TEXT while logged out, and that blocks
 * further attempts. Its initialized flag lets only one re-login run at a time.
 */
package com.ixlavik.intelligenceportal_extends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.config2.AppConstants;
import app.config2.ContextHolder;
import app.data.JsonResult;
import app.data.ResponseModel;
import app.net.api.ApiUrls;
import app.web.CryptoUtils;
import app.web.ErrorLogger;
import app.web.CipherHelper;
import app.portal.base.util.WebCacheHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TokenOper {
    public Context mContext;
    /**
     * Failed login replies so far. With 0 and 1 the login is resent; at 2 the user is sent to the
     * login screen, so at most three attempts are made.
     */
    public int requestCount = 0;
    public int tokenRequestType;
    /**
     * Message code meaning the server rejected the token.
     */
    public static final int TOKEN_STATUS = 99;
    public static TokenOper mTokenOper;
    public String tipMessage;

    public ApiUrls mainHttp;
    public SharedPreferences sp;

    /**
     * Builds a fresh instance on every call; the static mTokenOper field is not assigned here.
     */
    public static TokenOper getInstnce(Context mContext, Handler mHandler, int tokenRequestType) {
        return new TokenOper(mContext, mHandler, tokenRequestType);
    }

    public TokenOper(Context mContext, Handler mHandler, int tokenRequestType) {
        this.mContext = mContext;
        this.tokenRequestType = tokenRequestType;
        this.tipMessage = mContext.getString(R.string.token_tip);
        sp = mContext.getSharedPreferences("spName", Context.MODE_PRIVATE);
        mainHttp = new ApiUrls(mContext, mHandler);
        requestCount = 0;
    }

    public boolean checkTokenValid(int msgWhat, String msg, boolean toast) {
        if (!toast) {
            String url = mainHttp.getUrl(tokenRequestType);
            String interfaceName = url.substring(AppConstants.adPicCache.length(), url.length());
        }
        // The login requests themselves, 37 and 2990, never start a re-login, which would
        // otherwise loop on their own failure.
        if (tokenRequestType == 37 || tokenRequestType == 2990) {
            return false;
        }
        return checkToken(msgWhat, msg, toast);

    }

    public boolean checkToken(int msgWhat, String msg, boolean toast) {
        // A non-empty message replaces the default tip shown when falling back to the login
        // screen.
        if (msg != null && !"".equals(msg)) {
            tipMessage = msg;
        }
        // Returns true (handled) when already logged out or for the login request types, without
        // any further action.
        if (IpApplication.YES_TEXT.equals(IpApplication.getInstance().deviceToken)
                || tokenRequestType == 37
                || tokenRequestType == 2990) {
            return true;
        }
        if (TOKEN_STATUS == msgWhat) {
            IpApplication application = IpApplication.getInstance();
            // Only the first expired request whose parameters are parked starts a login. Later
            // ones stay in nestedCache and are replayed by reRequest. The flag is reset once a
            // login reply is handled or intentToLogin runs.
            if (!application.initialized
                    && application.nestedCache.containsKey(tokenRequestType)) {
                application.initialized = true;
                WebCacheHolder.entries.clear();
                // User type "2" logs in as a tourist; any other type uses the stored account.
                if ("2".equals(IpApplication.getInstance().getUserType())) {
                    sendTouristLogin();
                } else {
                    sendLogin();
                }
            }
            return true;
        } else {
            // A normal reply without toast removes this request's parked parameters, since it no
            // longer needs replaying.
            if (!toast)
                IpApplication.getInstance().nestedCache
                        .remove(Integer.valueOf(tokenRequestType));
            return false;
        }

    }

    private void intentToLogin() {
        IpApplication application = IpApplication.getInstance();
        application.initialized = false;
        // Returns early when already logged out, so several failures open the login screen only
        // once.
        if (IpApplication.YES_TEXT.equals(IpApplication.getInstance().deviceToken))
            return;

        IpApplication.getInstance().nestedCache.clear();
        // Set before the cleanup so any sendLogin or sendTouristLogin call that comes in meanwhile
        // returns at once.
        IpApplication.getInstance().deviceToken = IpApplication.YES_TEXT;
        RecordManager.getInstance(mContext).addLogin("logout", "退出");

        IpApplication.getInstance().saveUserData("verifyToken", "");

        ContextHolder.initialized = false;
        ((Activity)mContext).finish();
        sp.edit().putInt("loginout", 1).commit();
        IpApplication.getInstance().clearNotifications();
        IpApplication.getInstance().finishActivitiesExcept(LoginActivity.getCurrentInstance());
        // Blanks every stored password and session key so a later sendLogin finds no credentials.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(AppConstants.sessionLoginKey, "");
        editor.putString("password", "");
        editor.putString(AppConstants.passwordKey, "");
        editor.putString(AppConstants.password3Key, "");
        editor.putString(AppConstants.password4Key, "");
        editor.commit();

        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
        IpApplication.getInstance().setUserId("");
        // Type "2" is the tourist type tested in checkToken and sendLogin.
        IpApplication.getInstance().setUserType("2");
        IpApplication.getInstance().setRoleAuth("");
        Toast.makeText(mContext, tipMessage, Toast.LENGTH_LONG).show();
    }

    private void sendLogin() {
        // No stored-credential login while logged out or as a tourist.
        if (IpApplication.YES_TEXT.equals(IpApplication.getInstance().deviceToken)
                || "2".equals(IpApplication.getInstance().getUserType())) {
            return;
        }
        String user;
        String pw;
        user = sp.getString("username", "");
        // The stored session value is decrypted with the app key to get the password to resend.
        pw = CryptoUtils.decrypt(sp.getString(AppConstants.sessionLoginKey, ""),
                AppConstants.encryptKey);
        // Missing user name or password gives up at once and opens the login screen.
        if (user == null || "".equals(user) || pw == null || "".equals(pw)) {
            intentToLogin();
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("loginName", user);
        map.put("password", pw);
        map.put("loginType", "6");
        // Replies go to MHandler, not the caller's handler, so this object handles its own login
        // result.
        new HttpRequester(mContext, MHandler).sendRequest(37, map);
    }

    private void sendTouristLogin() {
        if (IpApplication.YES_TEXT.equals(IpApplication.getInstance().deviceToken)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // The cipher helper singleton is created on first use.
        if (CipherHelper.instance == null) {
            CipherHelper.instance = new CipherHelper();
        }
        map.put("ciphertext", CipherHelper.instance.createCiphertext());
        new HttpRequester(mContext, MHandler).sendRequest(2990, map);
    }

    public Handler MHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            try {
                // Negative codes go to onPostHandle with isVolley true when data is present, else
                // false with -20001; onPostHandle has no case for them.
                if (msg.what < 0) {
                    if (msg.obj != null) {
                        TokenOper.this.onPostHandle(msg.what, msg.obj, true, 0, "");
                    } else {
                        TokenOper.this.onPostHandle(msg.what, msg.obj, false, -20001, "");
                    }
                } else {
                    switch (msg.what) {
                    case 37:
                    case 2990:
                        try {
                            JsonResult result;
                            if (msg.obj != null) {
                                result = new JsonResult();
                                ApiResult protocol = (ApiResult) msg.obj;
                                // The header comes from the raw JSON's header object and the body
                                // from the parsed data. A missing header throws and falls into the
                                // catch below.
                                ResponseModel header = ResponseModel.parse(protocol.rawJson.optJSONObject("header").toString());
                                JSONObject body = (JSONObject) protocol.data;
                                result.response = header;
                                result.json = body;
                            } else {
                                result = null;
                            }
                            // a missing response or header is handled as a failed request
                            if (result == null || result.response == null) {
                                throw new NullPointerException("response header missing");
                            }
                            TokenOper.this.onPostHandle(msg.what, result.json, true, 0, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parsing failure becomes isVolley false with -10001, which
                            // triggers the retry count in onPostHandle.
                            TokenOper.this.onPostHandle(msg.what, "", false, -10001, "");
                        }
                        
                        break;

                    }
                }
            } catch (Exception e) {
                // Other exceptions are logged together with the raw message object.
                ErrorLogger.logError(e, IpApplication.getInstance(), "BaseActivity Parse OBJ:" + msg.obj);
            }
        }

    };

    private void onPostHandle(int requestCode, Object data, boolean isVolley, int errorCode, String message) {
        if (isVolley) {
            switch (requestCode) {
            case 37:
                // Reset so a later token expiry can start another re-login.
                IpApplication.getInstance().initialized = false;
                JSONObject json = (JSONObject)data;
                int resultFlag = json.optInt("resultFlag");
                // Only resultFlag 1 counts as success. It stores realNameState as the user type,
                // the user id and the new token, and clears the logged-out marker.
                if (resultFlag == 1) {

                    IpApplication.getInstance().setUserType(
                            json.optString("realNameState"));
                    IpApplication.getInstance().setUserId(json.optString("userId"));
                    IpApplication.getInstance().deviceToken = IpApplication.NO_TEXT;
                    IpApplication.getInstance().saveUserData("verifyToken",
                            json.optString("token"));

                    reRequest();
                } else {
                    intentToLogin();
                }
                break;
            // The tourist reply is taken as success without a result flag check.
            case 2990:
                IpApplication.getInstance().initialized = false;
                JSONObject data1 = (JSONObject)data;

                IpApplication.getInstance().deviceToken = IpApplication.NO_TEXT;
                IpApplication.getInstance().setUserId(data1.optString("userId"));
                IpApplication.getInstance().saveUserData("verifyToken",
                        data1.optString("token"));
                IpApplication.getInstance().setDevelopFlag(data1.optString("developFlag"));
                reRequest();
                break;
            }
        } else {
            switch (requestCode) {
            case 37:
                // The count is shared by both login types and is never reset in this object.
                if (requestCount == 2) {
                    intentToLogin();
                } else {
                    requestCount++;
                    sendLogin();
                }
                break;
            case 2990:
                if (requestCount == 2) {
                    intentToLogin();
                } else {
                    requestCount++;
                    sendTouristLogin();
                }
                break;
            }
        }
    }

    /**
     * Keys are copied to a list first because entries are removed inside the loop. Null parameters
     * become an empty map. Each request is resent through mainHttp, whose handler is the caller's,
     * and then removed.
     */
    private void reRequest() {
        Iterator<Integer> it = IpApplication.getInstance().nestedCache.keySet().iterator();
        List<Integer> tempList = new ArrayList<Integer>();
        while (it.hasNext()) {
            tempList.add(it.next());
        }
        Map<String, String> requestParams;
        for (int i = 0; i < tempList.size(); i++) {
            Integer tempKey = tempList.get(i);
            requestParams = IpApplication.getInstance().nestedCache.get(tempKey);

            if (IpApplication.getInstance().nestedCache.get(tempKey) == null) {
                requestParams = new HashMap<String, String>();
            }
            mainHttp.sendRequest(tempKey, requestParams);
            IpApplication.getInstance().nestedCache.remove(tempKey);
        }
    }

}
