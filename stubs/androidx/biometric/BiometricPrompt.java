// Stand-in for androidx.biometric.BiometricPrompt: a prompt answered by the run's fingerprint reader (touch).
package androidx.biometric;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

public class BiometricPrompt {
    public static final int ERROR_HW_UNAVAILABLE = 1;
    public static final int ERROR_TIMEOUT = 3;
    public static final int ERROR_NO_SPACE = 4;
    public static final int ERROR_LOCKOUT = 7;
    public static final int ERROR_LOCKOUT_PERMANENT = 9;
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NO_BIOMETRICS = 11;
    public static final int ERROR_HW_NOT_PRESENT = 12;
    public static final int ERROR_NEGATIVE_BUTTON = 13;
    public static final int ERROR_NO_DEVICE_CREDENTIAL = 14;

    /** The prompt now waiting for a finger, if any. */
    static BiometricPrompt sShowing;

    final FragmentActivity mActivity;
    final Executor mExecutor;
    final AuthenticationCallback mCallback;

    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback) {
        if (activity == null || executor == null || callback == null) {
            throw new IllegalArgumentException("activity, executor and callback must not be null");
        }
        mActivity = activity;
        mExecutor = executor;
        mCallback = callback;
    }

    public void authenticate(PromptInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("PromptInfo cannot be null.");
        }
        final int status = BiometricManager.from(mActivity).canAuthenticate(info.mAllowedAuthenticators);
        if (status != BiometricManager.BIOMETRIC_SUCCESS) {
            final int error = status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ? ERROR_NO_BIOMETRICS
                    : status == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ? ERROR_HW_UNAVAILABLE : ERROR_HW_NOT_PRESENT;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mCallback.onAuthenticationError(error, "Biometric authentication is not available (" + status + ")");
                }
            });
            return;
        }
        // No system dialog appears here, unlike the library, and the title and negative text go
        // unused; the prompt only waits in sShowing for touch.
        sShowing = this;
    }

    /** The run puts a finger on the reader: a recognised one ends the prompt with success. */
    public static void touch(boolean recognised) {
        final BiometricPrompt prompt = sShowing;
        if (prompt == null) {
            return;
        }
        if (recognised) {
            sShowing = null;
            prompt.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    prompt.mCallback.onAuthenticationSucceeded(new AuthenticationResult());
                }
            });
        } else {
            prompt.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    prompt.mCallback.onAuthenticationFailed();
                }
            });
        }
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static class AuthenticationResult {
        AuthenticationResult() {
        }
    }

    public static class PromptInfo {
        final int mAllowedAuthenticators;

        PromptInfo(int allowedAuthenticators) {
            mAllowedAuthenticators = allowedAuthenticators;
        }

        public static class Builder {
            CharSequence mTitle;
            CharSequence mNegativeButtonText;
            int mAllowedAuthenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK;

            public Builder setTitle(CharSequence title) {
                mTitle = title;
                return this;
            }

            public Builder setSubtitle(CharSequence subtitle) {
                // The subtitle is dropped here, while the library stores it and shows it under the
                // title.
                return this;
            }

            public Builder setNegativeButtonText(CharSequence text) {
                mNegativeButtonText = text;
                return this;
            }

            public Builder setAllowedAuthenticators(int allowedAuthenticators) {
                mAllowedAuthenticators = allowedAuthenticators;
                return this;
            }

            public PromptInfo build() {
                if (TextUtils.isEmpty(mTitle)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                boolean credential = (mAllowedAuthenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
                // The library also throws when negative text is set while DEVICE_CREDENTIAL is
                // allowed, and rejects unsupported authenticator combinations; this stub checks
                // neither.
                if (!credential && TextUtils.isEmpty(mNegativeButtonText)) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                return new PromptInfo(mAllowedAuthenticators);
            }
        }
    }
}
