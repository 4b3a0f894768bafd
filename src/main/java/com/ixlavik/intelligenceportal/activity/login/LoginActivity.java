/*
 * Runs the login screen. It restores remembered user names and flags from shared preferences,
 * sends either a password login or a tourist login through HttpRequester, and acts on the replies
 * in the two onPostHandle overloads. onCreate wires the views and listeners, fills the form
 * according to the "gridtype" extra, and holds a partial wake lock until onDestroy. A password
 * login goes from onClick through the history update and sendLogin to onPostHandle with code 37,
 * which stores encrypted credential entries and user data and then picks the next screen. A
 * tourist login is sent with code 2990 and answered in the five-argument onPostHandle, and a reply
 * with code 544 carries version data that leads either to an update dialog or to an automatic
 * login.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.ixlavik.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.activity.login.AutoLoginCheckedListener;
import app.activity.login.PasswordFocusListener;
import app.activity.login.PasswordTextWatcher;
import app.activity.login.RememberPasswordCheckedListener;
import app.activity.login.ShareActionListener;
import app.activity.login.UserNameClickListener;
import app.activity.login.UserNameFocusListener;
import app.activity.login.UserNameItemClickListener;
import app.activity.login.UserNameTextWatcher;
import app.cache.CacheHelper;
import app.config2.AppConstants;
import app.config2.ContextHolder;
import app.history.HistoryStore;
import app.net.response.HttpRequester;
import app.ui.dialog.LoadingDialog;
import app.util.common.CommonUtils;
import app.web.CipherHelper;
import app.web.CryptoUtils;
import app.web.SessionHelper;
import app.web.StorageUtils;
import app.web.UserNameCodec;
import app.web.UserNameEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click and touch listener for its own buttons and text links, so onClick and
 * onTouch both switch on the id of the view that fired.
 */
@TargetApi(11)
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    public CheckBox autoLoginCheckBox, rememberPasswordCheckBox;
    public AutoCompleteTextView userNameInput;
    public EditText passwordInput;
    public Button loginButton;
    public TextView backPasswordText, registerText, touristLoginText;
    public ImageButton clearUserNameButton, clearPasswordButton;
    /**
     * Time of the last back press that did not exit. It starts at 0, so the first press always
     * only shows the hint toast.
     */
    public long lastBackPressTime;
    /**
     * The "spName" file holds username, blnRemindPas, blnAutoLogin, loginout, the encrypted
     * credential entries and UNDERLINE_NAME_DFZ. All of them are read or written in this class.
     */
    public SharedPreferences preferences;
    /**
     * 0 means automatic login is on. It starts at 1 and is only loaded from "blnAutoLogin" when
     * gridtype is "0"; a successful login sets it to 0.
     */
    public int autoLoginState = 1;
    /**
     * 0 means the user name is remembered. It is loaded from "blnRemindPas" with a default of 1,
     * so a missing entry counts as not remembered.
     */
    public int remindPasswordState;
    /**
     * Only a value of 0 lets the 544 reply send an automatic login. It is read from "loginout"
     * when gridtype is empty and forced to 1 when gridtype is "0".
     */
    public int loginOutState;
    /**
     * Value of the "gridtype" extra. Null or empty, "0" and "1" pick the three pre-fill branches
     * in onCreate, and "0" also changes which screen opens after a successful password login.
     */
    public String gridType;
    public RelativeLayout rootLayout;
    /**
     * Set in onCreate and cleared in onDestroy, so other classes can reach the live login screen
     * through getCurrentInstance.
     */
    public static LoginActivity instance;
    public boolean autoFillEnabled = true;
    /**
     * Created in sendLogin and dismissed at the end of either onPostHandle overload, whatever the
     * task code or outcome.
     */
    public Dialog loadingDialog;
    /**
     * Partial wake lock, acquired once in onCreate and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock = null;

    /**
     * userNameAdapter holds the strings shown in the dropdown, which may be masked. savedUserNames
     * holds the raw history exactly as HistoryStore returns it.
     */
    public ArrayAdapter<String> userNameAdapter = null, savedUserNames = null;

    /**
     * useSavedUserName is true while the field shows the masked form of savedUserName.
     * getLoginName then returns the raw name instead of the field text.
     */
    public boolean useSavedUserName = false,
            pendingSavedUserName = true;
    public String savedUserName = "";
    /**
     * Reloads the dropdown history on the given activity, so it takes effect only on that
     * instance.
     */
    public static void refreshSavedUserNames(LoginActivity instance) {
        instance.loadSavedUserNames();
    }

    /**
     * @return 当前实例
     * @描述:获得实例
     */
    public static LoginActivity getCurrentInstance() {
        // Returns whichever login activity last ran onCreate. The result is null before the first
        // one is created and after that one is destroyed.
        if (instance != null) {
            return instance;
        }
        return null;
    }

    /**
     * Read from the "isFromOther" extra and refreshed in onNewIntent. When true, a successful
     * password login that does not take the gridtype "0" path returns RESULT_OK to the caller
     * instead of opening another screen.
     */
    public boolean isFromOther;

    /**
     * Supplies the name for the empty check, the history update, the request and the stored
     * "username" entry. Because of this, a masked name in the field never reaches those places
     * while useSavedUserName is set.
     */
    public String getLoginName() {
        if (this.useSavedUserName) {
            return this.savedUserName;
        }
        return this.userNameInput.getText().toString();
    }

    /**
     * 加载已保存的用户名
     */
    public final void loadSavedUserNames() {
        // Reads the history under the "SaveUserName" and "SaveUserNameSize" keys and masks each
        // entry for which needsMask is true. It then installs the result as the dropdown adapter.
        // Any exception is only printed, and in that case the adapter in place before the call
        // stays installed.
        try {
            this.savedUserNames = HistoryStore.getInstance(this).loadHistory(
                    "SaveUserName", "SaveUserNameSize");
            // The raw adapter exposes entries only by index, so they are copied into a list first.
            final List<String> values = new ArrayList<String>();
            for (int i = 0; i < this.savedUserNames.getCount(); ++i) {
                values.add(this.savedUserNames.getItem(i));
            }
            // The array has the same length as the history, so dropdown position i shows the
            // masked or plain form of raw entry i. An empty history gives an empty dropdown.
            String[] items = new String[values.size()];
            if (values.size() != 0) {
                for (int i = 0; i < values.size(); i++) {
                    String userNameString = values.get(i);
                    if (UserNameEncoder.needsMask(userNameString)) {

                        userNameString = UserNameEncoder
                                .mask(userNameString);
                    }
                    items[i] = userNameString;
                }
            }
            this.userNameAdapter = new ArrayAdapter<String>(
                    this, R.layout.simple_dropdown_item_1line,
                    items);
            this.userNameInput.setAdapter(this.userNameAdapter);
            // Whenever the displayed adapter reports a change, the current field text is applied
            // as a filter to the raw-name adapter as well.
            this.userNameAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    savedUserNames.getFilter().filter(
                            userNameInput.getText().toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close the app. For example, a press at 10000 ms stores that
        // time and shows the toast. A press at 11500 ms differs by 1500, which is below 2000, so
        // the app exits; a press at 12500 ms instead would differ by 2500 and only restart the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            RecordManager.getInstance(LoginActivity.this).addLogin("exit",
                    "关闭app");

            //退出时，把验证码清除
            IpApplication.getInstance().saveUserData("verifyToken", "");
            IpApplication.exiting = false;
            finish();
            IpApplication.getInstance().exitApplication();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_username_clear:
                this.userNameInput.setText("");
                break;
            case R.id.login_password_clear:
                this.passwordInput.setText("");
                break;
            case R.id.login_login:
                // A manual login switches auto-fill off, and the tourist branch below switches it
                // back on.
                autoFillEnabled = false;
                // The name is checked first, then the password. Either empty value only shows a
                // toast, so no request is sent and the history is not touched.
                if (getLoginName() == null
                        || "".equals(getLoginName().toString())) {
                    Toast.makeText(this,
                            getResources().getString(R.string.userName_prompt),
                            Toast.LENGTH_LONG).show();
                } else if (this.passwordInput.getText() == null
                        || "".equals(this.passwordInput.getText().toString())) {
                    Toast.makeText(this,
                            getResources().getString(R.string.psw_prompt),
                            Toast.LENGTH_LONG).show();
                } else {
                    // The returned store is not kept. The call comes before the static
                    // HistoryStore.preferences field is used just below.
                    HistoryStore.getInstance(LoginActivity.this);
                    String psInfo = getLoginName();
                    // 保存用户名历史，重复的用户名移到最后
                    SharedPreferences.Editor historyEditor = HistoryStore.preferences.edit();
                    // The history is kept as a JSON object string whose "SaveUserName" key holds
                    // an array. An empty stored string starts a new object.
                    String savedHistory = HistoryStore.preferences.getString("SaveUserName", "");
                    try {
                        JSONArray historyArray = new JSONArray();
                        JSONObject historyObject;
                        if ("".equals(savedHistory)) {
                            historyObject = new JSONObject();
                        } else {
                            historyObject = new JSONObject(savedHistory);
                            JSONArray oldArray = historyObject.optJSONArray("SaveUserName");
                            // The array is rebuilt without the current name, and the name is then
                            // appended. For example, ["a","b","c"] with login "b" becomes
                            // ["a","c","b"], and with login "d" it becomes ["a","b","c","d"]. Each
                            // name appears once, with the most recent one last.
                            for (int i = 0; i < oldArray.length(); i++) {
                                if (!oldArray.get(i).equals(psInfo)) {
                                    historyArray.put(oldArray.get(i));
                                }
                            }
                        }
                        historyArray.put(psInfo);
                        historyObject.put("SaveUserName", historyArray);
                        historyEditor.putString("SaveUserName", historyObject.toString());
                        historyEditor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On this path the request carries the name as encoded by UserNameCodec and
                    // the password as md5WithSalt output, not the raw field texts.
                    sendLogin(UserNameCodec
                                    .encodeLoginName(getLoginName()),
                            CommonUtils.md5WithSalt(passwordInput.getText()
                                    .toString()));
                }
                break;
            case R.id.login_Call_Password_GridPassword:// 找回密码
                // The password-recovery screen opens only when a network is available; otherwise
                // only a toast is shown.
                if (CommonUtils.isNetworkAvailable(this)) {
                    ContextHolder.getInstance(this);
                    Intent intent2 = new Intent(this, BackPasswordActivity.class);
                    startActivity(intent2);
                } else {
                    Toast.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.login_youke:// 游客登录
                autoFillEnabled = true;
                //游客登录时，把验证码清除
                IpApplication.getInstance().saveUserData("verifyToken", "");
                // The tourist login sends one "ciphertext" parameter under code 2990, and its
                // reply is handled in the five-argument onPostHandle. The shared CipherHelper is
                // created on first use.
                RecordManager.getInstance(this).addLogin("touristAutoLogin", "游客自动登录");
                Map<String, String> paramsYouke = new HashMap<String, String>();
                if (CipherHelper.instance == null) {
                    CipherHelper.instance = new CipherHelper();
                }
                paramsYouke.put(
                        "ciphertext",
                        CipherHelper.instance.createCiphertext());
                HttpRequester httpRequesterYoukekeepalive = new HttpRequester(
                        LoginActivity.this, mHandler);

                httpRequesterYoukekeepalive.sendRequest(2990, paramsYouke);

                break;
        }
    }

    /**
     * onCreate clears cookies unless the caller asks otherwise, registers this instance, binds the
     * views and listeners, and fills the form from the saved preferences according to gridtype. It
     * then loads the dropdown history, re-reads the launch intent and starts the version check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 获取是否清除cookies
        Intent intent = getIntent();
        // The extra defaults to true, so cookies are kept only when the caller passes false
        // explicitly.
        boolean isClearcookies = intent.getBooleanExtra("clearcookies", true);
        if (isClearcookies) {
            CommonUtils.clearCookies();
        }
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        instance = this;
        this.preferences = this.getSharedPreferences("spName",
                Context.MODE_PRIVATE);
        this.gridType = this.getIntent().getStringExtra("gridtype");
        //用户名和密码
        this.userNameInput = (AutoCompleteTextView) this
                .findViewById(R.id.login_username);
        // With a threshold of 1, the history dropdown appears after the first typed character.
        this.userNameInput.setThreshold(1);
        this.passwordInput = (EditText) this.findViewById(R.id.login_password);
        //自动登录和记住密码的checkbox
        this.autoLoginCheckBox = (CheckBox) this
                .findViewById(R.id.cb_auto_login);
        this.rememberPasswordCheckBox = (CheckBox) this
                .findViewById(R.id.cb_remember);
        //登录按钮
        this.loginButton = (Button) this.findViewById(R.id.login_login);
        //忘记密码的按钮
        this.backPasswordText = (TextView) this
                .findViewById(R.id.login_Call_Password_GridPassword);
        //游客登录按钮
        this.touristLoginText = (TextView) this.findViewById(R.id.login_youke);
        //注册按钮
        this.registerText = (TextView) this.findViewById(R.id.login_register);
        //清除用户名按钮
        this.clearUserNameButton = (ImageButton) this
                .findViewById(R.id.login_username_clear);
        //清除密码按钮
        this.clearPasswordButton = (ImageButton) this
                .findViewById(R.id.login_password_clear);
        this.rootLayout = (RelativeLayout) this
                .findViewById(R.id.root_login_rela);


        this.userNameInput
                .setOnItemClickListener(new UserNameItemClickListener(this));
        this.userNameInput
                .addTextChangedListener(new UserNameTextWatcher(this));
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        this.userNameInput.setOnFocusChangeListener(new UserNameFocusListener(this));
        this.passwordInput
                .setOnFocusChangeListener(new PasswordFocusListener(this));
        this.rootLayout.setOnClickListener(new ShareActionListener(this));
        // 拿掉光标
        this.findViewById(R.id.login_layout).requestFocus();
        this.rootLayout.requestFocus();
        // 设置事件
        this.loginButton.setOnClickListener(this);
        this.registerText.setOnClickListener(this);
        this.backPasswordText.setOnClickListener(this);
        this.touristLoginText.setOnClickListener(this);
        // The three text links get a touch listener only to change their color while pressed.
        // onTouch returns false, so their clicks still reach onClick.
        this.backPasswordText.setOnTouchListener(this);
        this.touristLoginText.setOnTouchListener(this);
        this.registerText.setOnTouchListener(this);
        this.clearUserNameButton.setOnClickListener(this);
        this.clearPasswordButton.setOnClickListener(this);
        if (this.gridType == null || "".equals(this.gridType)) {
            // 记住密码
            this.remindPasswordState = this.preferences.getInt("blnRemindPas",
                    1);
            this.loginOutState = this.preferences.getInt("loginout", 0);
            // When remembering is on (0), the checkbox is checked and the saved name is filled in.
            // A name that needs masking is shown masked, with the raw form kept in savedUserName.
            // The cursor is placed at the end of the name, and no password is filled in.
            if (this.remindPasswordState == 0) {
                this.rememberPasswordCheckBox.setChecked(true);
                String username = this.preferences.getString("username", "");
                if (UserNameEncoder.needsMask(username)) {
                    this.savedUserName = username;
                    username = UserNameEncoder
                            .mask(username);
                    LoginActivity.this.useSavedUserName = true;
                }
                this.userNameInput.setText(username);
                // This call sits only in this branch, so only this case gets the left-slide
                // animation for the transition that opened the screen.
                overridePendingTransition(R.anim.anim_left_in_activity,
                        R.anim.anim_left_out_activity);
                Editable etable = this.userNameInput.getText();
                Selection.setSelection(etable, etable.length());
            } else {

                // When remembering is off, both fields start empty.
                this.userNameInput.setText("");
                this.passwordInput.setText("");

            }
        } else if ("0".equals(this.gridType)) {
            // 自动登录
            this.autoLoginState = this.preferences.getInt("blnAutoLogin", 1);
            // 记住密码
            this.remindPasswordState = this.preferences.getInt("blnRemindPas",
                    1);
            // 登出标识
            this.loginOutState = 1;

            if (this.remindPasswordState == 0) {
                // In this mode the remember checkbox stays unchecked even though the saved name is
                // filled in.
                this.rememberPasswordCheckBox.setChecked(false);
                String username = this.preferences.getString("username", "");
                if (UserNameEncoder.needsMask(username)) {
                    this.savedUserName = username;
                    username = UserNameEncoder
                            .mask(username);
                    LoginActivity.this.useSavedUserName = true;
                }
                this.userNameInput.setText(username);
                Editable etable = this.userNameInput.getText();
                Selection.setSelection(etable, etable.length());

            } else {
                this.userNameInput.setText("");
                this.passwordInput.setText("");
            }
        } else if ("1".equals(this.gridType)) {
            // Mode "1" clears both fields and both checkboxes, whatever the saved preferences say.
            this.userNameInput.setText("");
            this.passwordInput.setText("");
            this.autoLoginCheckBox.setChecked(false);
            this.rememberPasswordCheckBox.setChecked(false);
        }
        // Both checkbox listeners are attached only after the setChecked calls above, so the
        // initial state does not reach them. The setChecked calls made later while handling a 544
        // reply do reach them.
        this.autoLoginCheckBox
                .setOnCheckedChangeListener(new AutoLoginCheckedListener(this));
        this.rememberPasswordCheckBox
                .setOnCheckedChangeListener(new RememberPasswordCheckedListener(this));
        // The history is loaded after the field text has been set.
        this.loadSavedUserNames();
        this.userNameInput.setOnClickListener(new UserNameClickListener(this));
        Intent intent1 = getIntent();
        // The launch intent goes through onNewIntent, so isFromOther is read by the same code that
        // handles later intents.
        onNewIntent(intent1);
        checkUpdateAppByAllQueryConfig();

        // 保持CPU运行
        if (this.wakeLock == null) {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // 创建WakeLock对象
            this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "login");
            this.wakeLock.acquire();
        }

    }

    @Override
    public void onDestroy() {
        // The static field is cleared only if it still points here. Destroying an older login
        // activity therefore leaves a newer registered one reachable.
        if (instance == this) {
            instance = null;
        }
        // 释放WakeLock
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent. A missing extra sets
        // isFromOther to false.
        setIntent(intent);
        boolean frameom = getIntent().getBooleanExtra("isFromOther", false);
        isFromOther = frameom;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN each link takes the same fixed pressed color. On ACTION_UP the register
        // link goes back to blue_default and the other two go back to text_default; any other
        // action leaves the color unchanged.
        switch (v.getId()) {
            case R.id.login_Call_Password_GridPassword:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.backPasswordText.setTextColor(-5363673);
                        break;
                    case MotionEvent.ACTION_UP:
                        this.backPasswordText.setTextColor(this.getResources()
                                .getColor(R.color.text_default));
                        break;
                }
                break;
            case R.id.login_register:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.registerText.setTextColor(-5363673);
                        break;
                    case MotionEvent.ACTION_UP:
                        this.registerText.setTextColor(this.getResources()
                                .getColor(R.color.blue_default));
                        break;

                }
                break;
            case R.id.login_youke:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.touristLoginText.setTextColor(-5363673);
                        break;
                    case MotionEvent.ACTION_UP:
                        this.touristLoginText.setTextColor(this.getResources()
                                .getColor(R.color.text_default));
                        break;
                }
                break;
        }

        // Returning false leaves the event unconsumed, which is why the click listener still
        // fires.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application's login flag is reset each time this screen comes to the front.
        IpApplication.loginFlag = false;

    }

    /**
     * 登录
     *
     * @param userName 用户名
     * @param password 密码
     */
    public final void sendLogin(String userName, String password) {
        // sendLogin logs a manual login and clears the stored verify token. It shows a loading
        // dialog that stays up until the reply, then sends loginName, password and loginType "1"
        // under code 37. The caller decides the encoding: onClick passes the encoded name and the
        // salted hash, while the 544 handling passes the field texts as they stand.
        RecordManager.getInstance(this).addLogin("handLogin", "手动登录");
        //手动登录时，把验证码清除
        IpApplication.getInstance().saveUserData("verifyToken", "");
        loadingDialog = new LoadingDialog(this, "登录中...");
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();

        params.put("loginName", userName);
        params.put("password", password);

        params.put("loginType", "1");

        HttpRequester httpRequesterForm = new HttpRequester(this,
                mHandler);
        // The application checks its login state before sending, and the 37 reply handling calls
        // the same check again.
        IpApplication.getInstance().checkLoginState();
        httpRequesterForm.sendRequest(37, params);
    }

    @Override
    public void onPostHandle(int taskCode, Object responseObject,
            boolean isSuccess, int actionIndex) {
        // The parent handler runs first, then the reply is dispatched by outcome and task code.
        // Both dialogs are dismissed at the end for every code.
        super.onPostHandle(taskCode, responseObject, isSuccess, actionIndex);
        if (isSuccess){
            switch (taskCode) {

                // The server's curVersion is compared with the local IpApplication.versionCode.
                // For example, local 2.0 and server 2.1 opens the update dialog with remark, url,
                // upgradeFlag and versionName; an equal or lower server version goes to the
                // automatic-login check instead. IpApplication.scale takes the server version in
                // both cases.
                case 544: {

                    JSONObject object = (JSONObject) responseObject;
                    String url = object.optString("downloadpath");
                    double versionCode = object.optDouble("curVersion");
                    String versionName = object
                            .optString("versionName");// 获取服务器端版本名称

                    IpApplication.scale = versionCode;
                    String remark = "";
                    remark = object.optString("remark");// 获取服务器端更新说明
                    String upgradeFlag = "";
                    upgradeFlag = object.optString("upgradeFlag");// 获取服务器端更新标志
                    double lastedVersionCode;


                    lastedVersionCode = IpApplication.versionCode;
                    if (lastedVersionCode < versionCode) {
                        Intent versionIntent = new Intent(LoginActivity.this,
                                UpdDialogActivity.class);
                        // A new-task flag is added to the update dialog intent.
                        versionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        versionIntent.putExtra("remark", remark);
                        versionIntent.putExtra("url", url);
                        versionIntent.putExtra("upgradeFlag", upgradeFlag);
                        versionIntent.putExtra("versionName",
                                versionName);
                        startActivity(versionIntent);
                    } else {
                        // Automatic login runs only when autoLoginState is 0. Both boxes are
                        // checked, which fires their listeners, and a login is sent only if
                        // loginOutState is 0. "loginout" is then stored as 0, so the next launch
                        // without gridtype reads 0.
                        if (this.autoLoginState == 0) {
                            this.rememberPasswordCheckBox.setChecked(true);
                            this.autoLoginCheckBox.setChecked(true);
                            if (this.loginOutState == 0) {
                                this.sendLogin(this.userNameInput
                                                .getText().toString(),
                                        this.passwordInput.getText().toString());
                            }
                            this.preferences.edit().putInt("loginout", 0)
                                    .commit();
                        }

                    }

                    break;
                }
                // The value of resultFlag selects the outcome: 2, 3, 4 and 5 each show their own
                // error string, and 1 means success. Any other value, including a missing flag
                // that optInt reads as 0, shows retMessage, or the generic failure text when
                // retMessage is empty.
                case 37: {
                    JSONObject object = (JSONObject) responseObject;

                    IpApplication.getInstance().checkLoginState();
                    IpApplication.getInstance().phone = IpApplication.getInstance().getCurrentUserId();
                    int state = object.optInt("resultFlag");

                    String msg = object.optString("retMessage");

                    if (state == 2) {
                        RecordManager.getInstance(LoginActivity.this).addLogin(
                                "loginFail", "登录失败");
                        Toast.makeText(this,
                                getResources().getString(R.string.login_error),
                                Toast.LENGTH_LONG).show();
                    } else if (state == 3) {
                        RecordManager.getInstance(LoginActivity.this).addLogin(
                                "loginFail", "登录失败");
                        Toast.makeText(
                                        this,
                                        getResources()
                                                .getString(
                                                        R.string.login_user_state_error),
                                        Toast.LENGTH_LONG).show();
                    } else if (state == 4) {
                        RecordManager.getInstance(LoginActivity.this).addLogin(
                                "loginFail", "登录失败");
                        Toast.makeText(
                                this,
                                getResources()
                                        .getString(R.string.login_erro_num),
                                Toast.LENGTH_LONG).show();

                    } else if (state == 5) {
                        RecordManager.getInstance(LoginActivity.this).addLogin(
                                "loginFail", "登录失败");
                        Toast.makeText(
                                this,
                                getResources().getString(
                                        R.string.login_erro_limit),
                                Toast.LENGTH_LONG).show();
                    } else if (state == 1) {
                        // UNDERLINE_NAME_DFZ is a comma-separated list. If it has at least two
                        // parts and the typed text equals the first or the second, the entry is
                        // cleared and both image files are deleted. For example, "u1,u2" with
                        // typed "u2" clears it, while "u1" alone splits into one part and nothing
                        // happens.
                        String ysjSaveUname = preferences.getString(
                                "UNDERLINE_NAME_DFZ", "");
                        String[] unames = ysjSaveUname.split(",");
                        if (unames.length >= 2) {
                            if (userNameInput.getText().toString()
                                    .equals(unames[0])
                                    || userNameInput.getText().toString()
                                    .equals(unames[1])) {
                                SharedPreferences.Editor financeEditor = preferences.edit();
                                financeEditor.putString(
                                        "UNDERLINE_NAME_DFZ",
                                        "");
                                financeEditor.commit();
                                String picFileName3 = StorageUtils.picPath3;
                                String picFileName4 = StorageUtils.picPath4;
                                File imgFile_3 = new File(picFileName3);
                                File imgFile_4 = new File(picFileName4);
                                if (imgFile_3.exists()) {
                                    imgFile_3.delete();
                                }
                                if (imgFile_4.exists()) {
                                    imgFile_4.delete();
                                }
                            }
                        }
                        // 存储加密后的登录信息
                        SharedPreferences.Editor editor = this.preferences.edit();
                        // Both states become 0, so the "blnAutoLogin" and "blnRemindPas" entries
                        // written below turn automatic login and remembering on for later
                        // launches.
                        this.remindPasswordState = 0;
                        this.autoLoginState = 0;
                        String psg = passwordInput.getText().toString();
                        // sessionLoginKey stores md5WithSalt of the password, encrypted with
                        // encryptKey. The "password" and password4Key entries store encryptions of
                        // a fresh random UUID, not values derived from the password. passwordKey
                        // stores the double hash under a double-hashed key, and password3Key
                        // stores the single hash under a single-hashed key.
                        editor.putString(AppConstants.sessionLoginKey, CryptoUtils.encrypt(
                                CommonUtils.md5WithSalt(psg), AppConstants.encryptKey));
                        editor.putString("password", CryptoUtils.encrypt(
                                UUID.randomUUID().toString(), AppConstants.encryptKey));
                        editor.putString(AppConstants.passwordKey, CryptoUtils.encrypt(
                                CommonUtils.md5WithSalt(CommonUtils.md5WithSalt(psg)),
                                CommonUtils.md5WithSalt(CommonUtils.md5WithSalt(AppConstants.encryptKey))));
                        editor.putString(AppConstants.password3Key, CryptoUtils.encrypt(
                                CommonUtils.md5WithSalt(psg), CommonUtils.md5WithSalt(AppConstants.encryptKey)));
                        editor.putString(AppConstants.password4Key, CryptoUtils.encrypt(
                                UUID.randomUUID().toString(), CommonUtils.md5WithSalt(AppConstants.encryptKey)));
                        // 存储用户信息
                        editor.putString("username", this.getLoginName());
                        editor.putInt("blnAutoLogin", this.autoLoginState);
                        editor.putInt("blnRemindPas", this.remindPasswordState);
                        editor.commit();

                        // Values from the reply go into IpApplication and into the "data"
                        // preferences file. Each "data" entry is written through its own editor
                        // and committed separately.
                        IpApplication.getInstance().setUserId(object.optString("userId"));
                        IpApplication.getInstance().setRoleAuth(object.optString("isRoleAuth"));
                        Application telApplication = IpApplication.getInstance();
                        String mobile = object.optString("mobile");
                        SharedPreferences.Editor telEditor = telApplication
                                .getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        telEditor.putString("telPhone", mobile);
                        telEditor.commit();
                        Application idApplication = IpApplication.getInstance();
                        String idNumber = object.optString("idNumber");
                        SharedPreferences.Editor idEditor = idApplication
                                .getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        idEditor.putString("idNumber", idNumber);
                        idEditor.commit();
                        IpApplication.getInstance().setUserType(object.optString("realNameState"));// 实名制登记
                        Application lianTongApplication = IpApplication.getInstance();
                        String hasLianTong = object.optString("hasLianTong");
                        SharedPreferences.Editor lianTongEditor = lianTongApplication
                                .getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        lianTongEditor.putString("hasLianTong", hasLianTong);
                        lianTongEditor.commit();
                        // The device token is reset to IpApplication.NO_TEXT.
                        IpApplication.getInstance().deviceToken = IpApplication.NO_TEXT;
                        IpApplication.getInstance().setDevelopFlag(object.optString("developFlag"));
                        IpApplication.getInstance().saveUserData("verifyToken", object.optString("token"));
                        IpApplication applicationss = IpApplication.getInstance();
                        // The "squred" value becomes the application's sessionKey. isGrid is set
                        // to "1" here only when it is unset and squred is non-empty.
                        String squred = applicationss.sessionKey = object.optString("squred");
                        if (CacheHelper.isEmpty((String) CacheHelper.get(applicationss, "String", "isGrid"))
                                && !TextUtils.isEmpty(squred)) {
                            CacheHelper.put(applicationss,
                                    "isGrid", "1");
                        }
                        // 存储网格密码
                        SharedPreferences.Editor editor1 = getSharedPreferences(
                                "setting_date_"
                                        + IpApplication.getInstance()
                                        .getLoginName(), Context.MODE_PRIVATE)
                                .edit();
                        editor1.putString("gridpassword",
                                IpApplication.getInstance().sessionKey);

                        editor1.commit();
                        IpApplication.getInstance().encodeUserId();
                        // 删除activity
                        IpApplication.getInstance().finishActivitiesExcept(LoginActivity.this);
                        // 设置登录标志位
                        ContextHolder.initialized = true;
                        // The cache root is set to the current user id.
                        AppConstants.cacheRoot = IpApplication.getInstance().getCurrentUserId();
                        //用户名称
                        IpApplication.currentCity = object.optString("userName");

                        IpApplication userApplication = IpApplication.getInstance();
                        String userName = IpApplication.currentCity;
                        if (userName != null) {
                            CacheHelper.put(userApplication, "userName", userName);
                        } else {
                            CacheHelper.put(userApplication, "userName", "");
                        }

                        // An unset VerifyType becomes "1" when a non-empty sessionKey exists, so
                        // such users skip VerifyTypeActivity below.
                        if ((CacheHelper.get(this,
                                "String", "VerifyType") == null || "".equals(CacheHelper.get(this, "String", "VerifyType")))
                                && IpApplication.getInstance().sessionKey != null
                                && !"".equals(IpApplication.getInstance().sessionKey)) {
                            CacheHelper.put(this,
                                    "VerifyType", "1");
                        }

                        // gridtype "0" with a realNameState other than "2" opens the main screen
                        // and then the grid-password screen on top of it. This path ignores
                        // isFromOther and does not finish this activity.
                        if ("0".equals(gridType) && !"2".equals(object.optString("realNameState"))) {
                            Intent intent = new Intent(LoginActivity.this,
                                    LCNewMainActivity.class);
                            startActivity(intent);
                            Intent verifyIdentifyActivityintent4 = new Intent(
                                    getApplicationContext(), SetGirdPasswordActivity.class);
                            // The grid-password screen receives isMod "1" and fromLogin "1".
                            verifyIdentifyActivityintent4.putExtra("isMod", "1");
                            verifyIdentifyActivityintent4
                                    .putExtra("fromLogin", "1");
                            startActivity(verifyIdentifyActivityintent4);

                        } else {
                            // When the caller asked for a result, the flag is reset and RESULT_OK
                            // is returned instead of opening a screen.
                            if (isFromOther) {
                                isFromOther = false;
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Intent jumpToMainIntent;
                                // An empty VerifyType leads to VerifyTypeActivity, otherwise to
                                // the main screen. This activity finishes in both cases.
                                if (CacheHelper.get(this, "String",
                                        "VerifyType") == null
                                        || "".equals(CacheHelper.get(this, "String",
                                        "VerifyType"))) {
                                    jumpToMainIntent = new Intent(this,
                                            VerifyTypeActivity.class);
                                } else {
                                    jumpToMainIntent = new Intent(this,
                                            LCNewMainActivity.class);
                                }
                                startActivity(jumpToMainIntent);
                                finish();
                            }
                        }
                        // The shared SessionHelper is created if it does not exist yet.
                        if (SessionHelper.instance == null) {
                            SessionHelper.instance = new SessionHelper();
                        }

                        Map<String, String> SessionParam = new HashMap<String, String>();

                        // 网格化标志
                        if ("0".equals(object.optString("squredFlag"))) {
                            CacheHelper.put(LoginActivity.this,
                                    "isGrid", "1");
                        } else {

                            CacheHelper.put(LoginActivity.this,
                                    "isGrid", "0");
                        }

                        // The success entry is logged after the next screen has been started.
                        RecordManager.getInstance(LoginActivity.this).addLogin("loginSuccess", "登录成功");

                    } else {
                        RecordManager.getInstance(LoginActivity.this).addLogin(
                                "loginFail", "登录失败");
                        if (msg == null || msg.equals("")) {
                            Toast.makeText(
                                    this,
                                    getResources().getString(R.string.login_fail),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, msg, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            switch (taskCode) {

                // A failed version check leads to the same automatic-login step as a reply without
                // a newer version.
                case 544: {
                    if (this.autoLoginState == 0) {
                        this.rememberPasswordCheckBox.setChecked(true);
                        this.autoLoginCheckBox.setChecked(true);
                        if (this.loginOutState == 0) {
                            this.sendLogin(this.userNameInput.getText().toString(),
                                    this.passwordInput.getText().toString());
                        }
                        this.preferences.edit().putInt("loginout", 0).commit();
                    }
                    break;
                }
                // A failed login request is logged and shows a short connection-failure toast.
                case 37: {
                    RecordManager.getInstance(LoginActivity.this).addLogin(
                            "loginFail", "登录失败");
                    Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
        // mPopupDialog is dismissed here along with the loading dialog after every reply.
        if (this.mPopupDialog != null && this.mPopupDialog.isShowing()) {
            this.mPopupDialog.dismiss();

        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * This overload handles the tourist login reply (code 2990) and then dismisses both dialogs in
     * the same way as the four-argument overload.
     */
    @Override
    public void onPostHandle(int taskCode, Object responseObject,
                                boolean isSuccess, int actionIndex, String ss) {
        super.onPostHandle(taskCode, responseObject, isSuccess, actionIndex, ss);
        if (isSuccess) {

            switch (taskCode) {

                case 2990: {
                    RecordManager.getInstance(LoginActivity.this).addLogin(
                            "touristLoginSuccess", "游客登录成功");
                    JSONObject object = (JSONObject) responseObject;
                    // userId, the verify token and developFlag are taken from the reply, as in the
                    // password login.
                    IpApplication.getInstance().setUserId(
                            object.optString("userId"));
                    IpApplication.getInstance().saveUserData("verifyToken", object.optString("token"));

                    IpApplication.getInstance().setDevelopFlag(
                            object.optString("developFlag"));// 开发版标志

                    String sessionRandom = "YOUR_SESSION_RANDOM";
                    SharedPreferences.Editor editorsession = IpApplication.getInstance()
                            .getSharedPreferences("data", MODE_PRIVATE)
                            .edit();
                    editorsession.putString("sessionRandom", sessionRandom);
                    editorsession.commit();

                    // A fixed session name, like the fixed sessionRandom above, is stored in the
                    // "data" file through its own editor.
                    String sessionname = "0000";
                    SharedPreferences.Editor editorname = IpApplication.getInstance()
                            .getSharedPreferences("data", MODE_PRIVATE)
                            .edit();
                    editorname.putString("sessionLoginName", sessionname);
                    editorname.commit();

                    // The user type is set to "2" before the isGrid check below reads it back
                    // through getUserType.
                    IpApplication.getInstance().setUserType("2");
                    Context context = this.getApplicationContext();
                    String userType = IpApplication.getInstance().getUserType();
                    IpApplication.getInstance().getCurrentUserId();
                    String isGrid = (String) CacheHelper.get(context, "String", "isGrid");
                    // isGrid is cached as "1" only when the user type is not "2" and no isGrid
                    // value is cached yet.
                    if (!"2".equals(userType) && CacheHelper.isEmpty(isGrid)) {
                        CacheHelper.put(context,
                                "isGrid", "1");
                        isGrid = "1";
                    }
                    Intent intent = null;
                    // isGrid "1" with user type "2" opens the main screen in a new task, and
                    // isGrid "1" with any other type opens VerifyTypeActivity. Any other isGrid
                    // value opens the main screen. Unlike the password login, this path does not
                    // finish the activity.
                    if (isGrid.equals("1")) {
                        if (IpApplication.getInstance().getUserType()
                                .equals("2")) {
                            intent = new Intent(context,
                                    LCNewMainActivity.class);
                            // 新的task启动
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = new Intent(context,
                                    VerifyTypeActivity.class);
                        }
                    } else {
                        intent = new Intent(context, LCNewMainActivity.class);

                    }

                    // The application is marked as initialized before the chosen screen starts.
                    ContextHolder.initialized = true;
                    LoginActivity.this.startActivity(intent);

                    IpApplication.getInstance().encodeUserId();
                    break;
                }

                default:
                    break;

            }
        } else {
            switch (taskCode) {
                // A failed tourist login is logged and shows a short toast.
                case 2990: {
                    RecordManager.getInstance(LoginActivity.this).addLogin(
                            "touristLoginFail", "游客登录失败");
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.second_dao_hang), Toast.LENGTH_SHORT).show();
                    break;
                }

                default:
                    break;
            }
        }

        // Both dialogs are dismissed after every reply to this overload, as in the other one.
        if (this.mPopupDialog != null && this.mPopupDialog.isShowing()) {
            this.mPopupDialog.dismiss();

        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

}
