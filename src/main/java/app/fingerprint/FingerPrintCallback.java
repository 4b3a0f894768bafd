/*
 * Handles BiometricPrompt callbacks for the fingerprint screen. Errors and failed matches show
 * toasts. On success, it builds an openId token request from the openId stored for the activity's
 * phone number, client credentials and device identifiers. It then sends that request through the
 * activity's requestHelper and shows a wait dialog.
 */
package app.fingerprint;

import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.fingerprint.FingerPrintActivity;

import app.util2.TextHelper;
import app.util5.prefs.UserPrefs;

import java.util.HashMap;

public class FingerPrintCallback extends BiometricPrompt.AuthenticationCallback {
	public final FingerPrintActivity activity;

	public FingerPrintCallback(FingerPrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		// Any error code not listed here, such as a hardware error, is ignored without a message.
		switch (errorCode) {
			case BiometricPrompt.ERROR_USER_CANCELED:
				Toast.makeText(this.activity, "取消了指纹识别", Toast.LENGTH_SHORT).show();
				break;
			case BiometricPrompt.ERROR_NO_SPACE:
				Toast.makeText(this.activity, "可用空间不足", Toast.LENGTH_SHORT).show();
				break;
			case BiometricPrompt.ERROR_LOCKOUT:
			case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
				Toast.makeText(this.activity, "失败次数过多，已锁定，请锁屏并解锁后重新使用", Toast.LENGTH_SHORT).show();
				break;
			case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
				Toast.makeText(this.activity, "取消了指纹识别", Toast.LENGTH_SHORT).show();
				break;
			case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
				Toast.makeText(this.activity, "尚未设置密码，图案等解锁方式", Toast.LENGTH_SHORT).show();
				break;
			case BiometricPrompt.ERROR_TIMEOUT:
				Toast.makeText(this.activity, "验证超时", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
		// The openId is stored per user under "openid_" plus the phone number, so phoneNum must be
		// set before the prompt succeeds.
		String openId = UserPrefs.getInstance(this.activity).getString(TextHelper.newBuilder("openid_").append(this.activity.phoneNum).toString());
		HashMap map = TextHelper.pairMapFour("openId", openId, "client_id", "YOUR_CLIENT_ID");
		map.put("client_secret", "YOUR_CLIENT_SECRET");
		map.put("deviceId", IpApplication.getInstance().getAndroidId());
		map.put("grant_type", "openId");
		TextHelper.putWithDeviceId(map, "registId", ZjsyApplication.latestBuild, "t");
		// Runs after every other field is in the map, so that whatever it derives from the map
		// covers the complete request.
		TextHelper.putEncoded(map, "sign_type", "md5", map, "sign");
		// Request code 100150 identifies this call to the activity's response handling. The wait
		// dialog is shown right after sending.
		this.activity.requestHelper.sendRequest(100150, map);
		this.activity.showWaitDialog(true);
	}

	@Override
	public void onAuthenticationFailed() {
		// BiometricPrompt calls this for a fingerprint that does not match while the prompt stays
		// open, so the user can simply try again.
		Toast.makeText(this.activity, "验证失败，请重试", Toast.LENGTH_SHORT).show();
	}

}
