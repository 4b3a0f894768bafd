package app.biometric;

import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.SettingActivity;

import app.util5.prefs.UserPrefs;

/**
 * Result of the prompt that turns fingerprint login on in the settings. On success the switch is
 * set for the current phone number and the openid is kept under "openid_" plus the number, which
 * the fingerprint login sends.
 */
public class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final SettingActivity activity;

    public BiometricAuthCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        Toast.makeText(activity, errString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        UserPrefs prefs = UserPrefs.getInstance(activity);
        prefs.putString(activity.userPhone + "user_fingerprint", "true");
        prefs.putValue("openid_" + activity.userPhone, prefs.getValue("user_openid"));
        activity.fingerprintSwitch.setImageResource(R.drawable.account_switch_open);
        Toast.makeText(activity, "指纹登录已开启", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(activity, "验证失败，请重试", Toast.LENGTH_SHORT).show();
    }
}
