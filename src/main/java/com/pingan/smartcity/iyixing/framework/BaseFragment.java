package com.pingan.smartcity.iyixing.framework;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import app.net.response.ApiResult;

/**
 * Base of the newer fragments. Requests sent with messageHandler come back here as an ApiResult
 * and go to onPostHandle, which hands them on to onPostHandle2.
 */
public class BaseFragment extends Fragment {

    /**
     * Only ApiResult payloads are handled; msg.what carries the request type.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof ApiResult) {
                ApiResult result = (ApiResult) msg.obj;
                onPostHandle(msg.what, result, result.code, result.message);
            }
        }
    };

    public void onPostHandle(int what, Object result, int code, String message) {
        onPostHandle2(what, result, code, message);
    }

    public void onPostHandle2(int what, Object result, int code, String message) {

    }
}
