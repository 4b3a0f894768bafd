/*
 * Handles an authorization request that another app sends as a URI. getAppInfo decrypts the data
 * after the "<SchemeName>://" prefix into appName, callBackScheme and field-status values, and
 * checks the callback scheme against a saved whitelist. A user who is already logged in (user type
 * "0" with a name) sees the authorize pane with their name. Anyone else gets a login form that
 * posts request 37; on resultFlag 1, onPostHandle switches to the authorize pane with the returned
 * name, mobile and ID number. Leaving goes through callback, which opens callBackScheme with an
 * encrypted query string, empty or filled, then finishes and exits the application.
 */
package com.ixlavik.intelligenceportal_extends.authority;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;

import app.util.common.CommonUtils;
import app.config2.ConfigCache;
import app.config2.ConfigManager;
import app.config2.ContextHolder;
import app.net.response.HttpRequester;
import app.prefs.PreferenceStore;
import app.ui.dialog.LoadingDialog;
import app.ui.popup.MessagePopup;
import app.ui.popup.OutsideTouchListener;
import app.web.CryptoUtils;
import app.web.UserNameCodec;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的南京授权登录界面
 * 
 */
public class AuthorityNetActivity extends BaseActivity implements View.OnClickListener
{
	public RelativeLayout btn_left;
	public TextView text_title;
	public ImageButton btn_clearusername;
	public ImageButton btn_clearpassword;

	public LinearLayout loginXml;
	public RelativeLayout unloginXml;

	public AutoCompleteTextView edit_name;
	
	public EditText edit_password;
	
	public Button btn_login;
	public Dialog loginDialog;

	public TextView textName;

	/**
	 * The same key goes to CryptoUtils to decrypt the incoming data and to encrypt the callback
	 * payload.
	 */
	public static final String AESPAS = "AES_KEY_PLACEHOLDER";

	/**
	 * Keys looked for in the decrypted "key=value&..." data; getAppInfo matches them with
	 * contains, not equality.
	 */
	public static final String APPNAME = "appName";// 合作单位
	public static final String CallBackScheme = "callBackScheme";// 回调地址
	public static final String MynjNameStatus = "mynjNameStatus";// 我的南京姓名
	public static final String MynjMobileStatus = "mynjMobileStatus";// 我的南京手机号码
	public static final String MynjIdNumberStatus = "mynjIdNumberStatus";// 我的南京身份证号码

	/**
	 * 字段必填说明
	 */
	// 字段必填
	public static final String VALUE_NECESSARY = "1";
	// 字段可选填
	public static final String VALUE_OPTIONAL = "2";
	// 字段无需填
	public static final String VALUE_NOTNECESSARY = "3";

	public static String SchemeName;
	/**
	 * Runs once at class load, so the prefix expected in incoming data is fixed by the
	 * IpApplication checks at that time.
	 */
	static
	{
		if (IpApplication.getInstance().isGaochun())
		{
			SchemeName = "mygcAccredit";
		}
		else if (IpApplication.getInstance().isPukou())
		{
			SchemeName = "mypkAccredit";
		}
		else
		{
			SchemeName = "mynjAccredit";
		}
	}

	/**
	 * Filled from the decrypted request (appName, callBackScheme, the status values) or from the
	 * logged-in user and login response (name, mobile, idNumber); btn_authority sends name, mobile
	 * and idNumber back.
	 */
	public String appName, callBackScheme, mynjNameStatus, mynjMobileStatus, mynjIdNumberStatus, name;

	public String mobile;

	public String idNumber;

	// 回调的schemeName
	public String schemeName;
	// 获取第三方带的data值
	public String dataInfo;

	public PopupWindow serviceTipWindow;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindingnet_layout);
		initRes();
		setLinstener();
		getAppInfo();

		// The caller's appName is recorded before any login check; it is null when the data could
		// not be parsed.
		RecordManager.getInstance(this).add3PartLogin(appName);

		// A logged-in user skips the form and goes straight to the authorize pane.
		if (booleanLogin())
		{
			name = IpApplication.getInstance().getUserName();

			IpApplication.getInstance().getServicePhone();
			mobile = "13800000000";
			idNumber = IpApplication.getInstance().getIdNumber();
			setAuthorityType(true);
		}
		else
		{
			setAuthorityType(false);
		}
		// Config loading and the update check are wrapped so any failure is only printed and the
		// screen still opens.
		try
		{
			ConfigManager.getInstance(this).saveConfigs(ConfigCache.getInstance().loadConfigArray(this));
			
			checkUpdateAppByAllQueryConfig();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initRes()
	{
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		text_title = (TextView)findViewById(R.id.text_title);
		unloginXml = (RelativeLayout)findViewById(R.id.unloginXml);
		loginXml = (LinearLayout)findViewById(R.id.loginXml);
		edit_name = (AutoCompleteTextView)findViewById(R.id.user_ip_name);
		btn_clearusername = (ImageButton)findViewById(R.id.btn_clearusername);
		edit_password = (EditText)findViewById(R.id.user_ip_password);
		btn_clearpassword = (ImageButton)findViewById(R.id.btn_clearpassword);
		btn_login = (Button)findViewById(R.id.btn_login);
		textName = (TextView)findViewById(R.id.textName);
	}

	private void setLinstener()
	{
		btn_left.setOnClickListener(this);
		btn_clearusername.setOnClickListener(this);
		btn_clearpassword.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		findViewById(R.id.btn_authority).setOnClickListener(this);

		// 用户名框的事件监听
		edit_name.addTextChangedListener(new TextWatcher()
		{

			// The clear button shows only while the field is both non-empty and focused; the focus
			// listeners below apply the same rule when focus moves.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s != null && s.length() != 0)
				{
					if (edit_name.isFocused())
					{
						btn_clearusername.setVisibility(View.VISIBLE);
					}
					else
					{
						btn_clearusername.setVisibility(View.GONE);
					}
				}
				else
				{
					btn_clearusername.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}

		});

		edit_password.addTextChangedListener(new TextWatcher()
		{

			// Same visibility rule as the user-name field, applied to the password field's clear
			// button.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s != null && s.length() != 0)
				{
					if (edit_password.isFocused())
					{
						btn_clearpassword.setVisibility(View.VISIBLE);
					}
					else
					{
						btn_clearpassword.setVisibility(View.GONE);
					}
				}
				else
				{
					btn_clearpassword.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			// On gaining focus the button reflects the current text; on losing focus it always
			// hides.
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					Editable s = edit_name.getText();
					if (s != null && s.length() != 0)
					{
						btn_clearusername.setVisibility(View.VISIBLE);
					}
					else
					{
						btn_clearusername.setVisibility(View.GONE);
					}
				}
				else
				{
					btn_clearusername.setVisibility(View.GONE);
				}
			}
		});

		edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			// Password counterpart of the user-name focus listener.
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					Editable s = edit_password.getText();
					if (s != null && s.length() != 0)
					{
						btn_clearpassword.setVisibility(View.VISIBLE);
					}
					else
					{
						btn_clearpassword.setVisibility(View.GONE);
					}
				}
				else
				{
					btn_clearpassword.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_clearusername:
			edit_name.setText("");
			break;
		case R.id.btn_clearpassword:
			edit_password.setText("");
			break;
		// The title-bar left button cancels: the caller receives empty fields, and the app exits.
		case R.id.btn_left:
			callback(true, "", "", "");
			break;
		case R.id.btn_authority:
			// Sends whatever name, mobile and idNumber are held at this point, from onCreate for
			// an already logged-in user or from a successful login.
			callback(false, name, mobile, idNumber);
			break;
		case R.id.btn_login:
			// Both fields must be non-empty before any request is made; each missing one shows its
			// own toast and stops.
			if (edit_name.getText() == null || "".equals(edit_name.getText().toString()))
			{
				Toast.makeText(this, getResources().getString(R.string.authority_username), Toast.LENGTH_LONG).show();
				return;
			}

			if (edit_password.getText() == null || "".equals(edit_password.getText().toString()))
			{
				Toast.makeText(this, getResources().getString(R.string.authority_pwd), Toast.LENGTH_LONG).show();
				return;
			}
			// The name goes through UserNameCodec.encodeLoginName and the password through
			// CommonUtils.md5WithSalt, so the plain password is not put in the request map.
			sendLogin(UserNameCodec.encodeLoginName(edit_name.getText().toString()), CommonUtils.md5WithSalt(edit_password.getText()
					.toString()));
			break;

		default:
			break;
		}

	}

	/**
	 * 登录
	 */
	private void sendLogin(String username, String password)
	{
		// The loading dialog is kept in a field so onPostHandle can dismiss it when the response
		// arrives.
		loginDialog = new LoadingDialog(this, "登录中...");
		loginDialog.show();

		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("loginName", username);
		dataMap.put("password", password);
		dataMap.put("loginType", "7");
		HttpRequester requester = new HttpRequester(this, mHandler);
		// Request code 37 is the value onPostHandle switches on to recognise this login reply.
		requester.sendRequest(37, dataMap);
	}

	@Override
	public void onPostHandle(int where, Object result, boolean isSuccess, int position)
	{
		super.onPostHandle(where, result, isSuccess, position);
		// The dialog is dismissed for every reply, successful or not, before the result is
		// examined.
		if (loginDialog != null && loginDialog.isShowing())
		{
			loginDialog.dismiss();
		}
		if (isSuccess)
		{
			switch (where)
			{
			case 37:
				JSONObject obj = (JSONObject)result;
				String retMessage = obj.optString("retMessage");
				// Login state is refreshed and phone updated before resultFlag is checked, so this
				// runs even for failed logins.
				IpApplication.getInstance().checkLoginState();
				IpApplication.getInstance().phone = IpApplication.getInstance().getCurrentUserId();
				int resultFlag = obj.optInt("resultFlag");
				// Flags 2, 3, 4 and 5 each show a fixed message and stop; 1 opens the authorize
				// pane; any other value shows retMessage, or login_error when it is empty (e.g.
				// resultFlag 0 with retMessage "" gives login_error).
				if (resultFlag == 2)
				{
					Toast.makeText(this, getResources().getString(R.string.login_toast), Toast.LENGTH_LONG).show();
					return;
				}
				if (resultFlag == 3)
				{
					Toast.makeText(this, getResources().getString(R.string.network_notwork), Toast.LENGTH_LONG).show();
					return;
				}
				if (resultFlag == 4)
				{
					Toast.makeText(this, getResources().getString(R.string.register_toast), Toast.LENGTH_LONG).show();
					return;
				}
				if (resultFlag == 5)
				{
					Toast.makeText(this, getResources().getString(R.string.login_time_out), Toast.LENGTH_LONG).show();
					return;
				}
				if (resultFlag == 1)
				{
					intentAuthorityWebView(obj.optString("userName"), obj.optString("mobile"), obj.optString("idNumber"));
				}
				else
				{
					if (retMessage == null || retMessage.equals(""))
					{
						Toast.makeText(this, getResources().getString(R.string.login_error), Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(this, retMessage, Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	}

	/**
	 * The "authLoginKey" preference holds a pipe-separated whitelist; with "appA|appB" stored,
	 * "appB" returns true and "appC" false. A null or empty scheme, or no stored key, gives false.
	 */
	private boolean checkSchemeAuthority(String schemeName)
	{
		if (schemeName != null && !schemeName.equals(""))
		{
			String authKey = PreferenceStore.getInstance(this).getValue("authLoginKey");
			if (authKey != null && !authKey.equals(""))
			{
				String[] authArray = authKey.split("\\|");
				for (int i = 0; i < authArray.length; i++)
				{
					if (schemeName.equals(authArray[i]))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取APP信息
	 */
	private void getAppInfo()
	{
		// The request arrives as the launching intent's URI; its data string carries the encrypted
		// payload.
		schemeName = getIntent().getScheme();
		dataInfo = getIntent().getDataString();

		// When reopened, scheme and data are discarded, so the parsing below throws on the null
		// data and the catch block runs instead.
		if (getIntent().getBooleanExtra("reopen", false))
		{
			// 重新打开时不使用原有的scheme和data
			ContextHolder.getInstance(this);
			schemeName = null;
			ContextHolder.getInstance(this);
			dataInfo = null;
		}
		try
		{
			// Takes the text after "<SchemeName>://", decrypts it, URL-decodes it and splits on
			// "&". Each pair gives the text between its first and second "=", so "appName=abc"
			// sets appName to "abc". A pair without "=" throws and ends parsing in the catch
			// block.
			String str = dataInfo.split(SchemeName + "://")[1];
			String info = URLDecoder.decode(CryptoUtils.decrypt(str, AESPAS), "utf-8");
			String[] date = info.split("&");
			for (int i = 0; i < date.length; i++)
			{
				if (date[i].contains(APPNAME))
				{
					appName = date[i].split("=")[1];
				}
				else if (date[i].contains(CallBackScheme))
				{
					callBackScheme = date[i].split("=")[1];
				}
				else if (date[i].contains(MynjNameStatus))
				{
					mynjNameStatus = date[i].split("=")[1];
				}
				else if (date[i].contains(MynjMobileStatus))
				{
					mynjMobileStatus = date[i].split("=")[1];
				}
				else if (date[i].contains(MynjIdNumberStatus))
				{
					mynjIdNumberStatus = date[i].split("=")[1];
				}
			}

			// 有效性验证，非法的地址直接返回
			if (!checkSchemeAuthority(callBackScheme))
			{
				// An unlisted callback scheme ends the flow at once: callback(true) finishes the
				// activity and exits the application.
				callback(true, "", "", "");
			}
		}
		catch (Exception e)
		{
			// On any parsing failure callBackScheme is kept only if whitelisted, otherwise
			// cleared, and the screen stays open.
			if (!checkSchemeAuthority(callBackScheme))
			{
				callBackScheme = null;
			}
		}
	}

	/**
	 * 设置标题及主页面
	 * 
	 */
	private void setAuthorityType(boolean login)
	{
		// Toggles between the two panes: authorize (shows the user's name) and the login form.
		if (login)
		{
			text_title.setText("我的南京授权");
			unloginXml.setVisibility(View.GONE);
			loginXml.setVisibility(View.VISIBLE);
			textName.setText(name);
		}
		else
		{
			text_title.setText("登录-智慧南京");
			loginXml.setVisibility(View.GONE);
			unloginXml.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 我的南京授权信息填写
	 * 
	 */
	private void intentAuthorityWebView(String name, String mobile, String idNumber)
	{
		// Storing the login response in the fields is what lets btn_authority send these values
		// back.
		this.name = name;
		this.mobile = mobile;
		this.idNumber = idNumber;
		setAuthorityType(true);
	}

	/**
	 * 回调地址
	 * 
	 */
	private void callback(boolean exit, String name, String mobileNumber, String idNumber)
	{
		// The payload is URL-encoded, then encrypted, then appended after "<callBackScheme>://".
		// For example, name "A", mobile "1", id "2" encode
		// "mynjName=A&mynjMobile=1&mynjIdNumber=2". On exit the same three keys go with empty
		// values.
		try
		{
			String url;
			if (exit == true)
			{
				url = callBackScheme + "://"
						+ CryptoUtils.encrypt(URLEncoder.encode("mynjName=&mynjMobile=&mynjIdNumber=", "utf-8"), AESPAS);
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else
			{
				url = callBackScheme + "://"
						+ CryptoUtils.encrypt(URLEncoder.encode(
								"mynjName=" + name + "&mynjMobile=" + mobileNumber + "&mynjIdNumber=" + idNumber, "utf-8"), AESPAS);
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Placed after the try/catch, so the activity finishes and the application exits even when
		// encryption fails or no app handles the callback URI.
		finish();
		IpApplication.getInstance().exitApplication();
	}

	@Override
	public void onBackPressed()
	{
		// Back counts as cancel, so the caller always gets an empty reply instead of silently
		// returning.
		callback(true, "", "", "");
	}

	/**
	 * 判断是否登录
	 */
	private boolean booleanLogin()
	{
		// Logged in means user type "0" and a non-empty user name; any other type, such as "2",
		// shows the login form.
		String userType = IpApplication.getInstance().getUserType();
		String userName = IpApplication.getInstance().getUserName();
		return (userType != null && userType.equals("0") && userName != null && !userName.equals(""));
	}

	/**
	 * Builds a full-width confirmation popup. Confirm dismisses it, sets ContextHolder.updating
	 * and starts a phone call to hot_service_number; cancel only dismisses. serviceTipWindow is
	 * assigned before the popup is shown, because both listeners dismiss through it.
	 */
	private void showConfirmDialog(String str)
	{
		// The new MessagePopup is stored in MessagePopup.instance as well as kept locally for the
		// outside-touch listener.
		MessagePopup overlay = MessagePopup.instance = new MessagePopup();
		View.OnClickListener confirmListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				serviceTipWindow.dismiss();
				ContextHolder.updating = true;
				Intent intentNumber = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ AuthorityNetActivity.this.getResources().getString(R.string.hot_service_number)));
				startActivity(intentNumber);
			}
		};
		View.OnClickListener cancelListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				serviceTipWindow.dismiss();
			}
		};
		View popupWindow = LayoutInflater.from(this).inflate(R.layout.custom_popup_print, null);
		PopupWindow popup = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popup.setContentView(popupWindow);

		Button cancel = (Button)popupWindow.findViewById(R.id.btn_cancel);
		Button confrim = (Button)popupWindow.findViewById(R.id.btn_confirm);
		TextView tips = (TextView)popupWindow.findViewById(R.id.tips);
		cancel.setText(" 取消");
		confrim.setText("确定");
		tips.setText(str);

		cancel.setOnClickListener(cancelListener);
		confrim.setOnClickListener(confirmListener);

		// 设置好参数之后再show
		popup.setContentView(popupWindow);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		// The popup is created full height, then narrowed here to wrap its content before showing.
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0xB0000000));

		OutsideTouchListener outsideTouchListener = new OutsideTouchListener(overlay, popupWindow, popup);
		popupWindow.setOnTouchListener(outsideTouchListener);

		serviceTipWindow = popup;
		// Shown centred, anchored to the view with id main_show_service_number, which must exist
		// in the current layout.
		popup.showAtLocation((View) findViewById(R.id.main_show_service_number), Gravity.CENTER, 0, 0);
	}
}
