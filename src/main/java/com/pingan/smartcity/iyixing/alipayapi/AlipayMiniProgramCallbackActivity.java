/*
 * Receives the payment result when this activity is opened by a URI, passes that result to the
 * listener registered in UnifyPayInterface, and then closes itself. onCreate sets an empty
 * RelativeLayout as the content view. It then fills payResultCode and only after that calls
 * showMsg, which reads the errCode and errStr query parameters from the intent data. If reading
 * the result throws, the exception message is shown in a dialog instead.
 */
package com.pingan.smartcity.iyixing.alipayapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pingan.smartcity.iyixing.unifypay.UnifyPayInterface;

import java.util.HashMap;

/**
 * 支付宝小程序支付中转activity
 */
public class AlipayMiniProgramCallbackActivity extends Activity {
    /**
     * Maps a result code to its display text; it is empty until initPayResultCode runs in
     * onCreate.
     */
    public HashMap<String, String> payResultCode = new HashMap<>(); // 支付结果返回集合

    /**
     * Trims the code and looks it up, returning "状态不存在" when it is unknown, empty or null. For
     * example, " 1000 " becomes "1000" and maps to "用户取消支付".
     */
    private String getResultMsg(String status) {
        if (!TextUtils.isEmpty(status)) {
            status = status.trim();
        }
        // A null status is never trimmed, and HashMap.get(null) finds no entry here, so it falls
        // through to the default text.
        Object obj = payResultCode.get(status);
        if (!TextUtils.isEmpty((String) obj)) {
            return (String) obj;
        }
        return "状态不存在";
    }

    private void initPayResultCode() {
        payResultCode.put("0000", "支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。");
        payResultCode.put("1000", "用户取消支付");
        payResultCode.put("1001", "参数错误");
        payResultCode.put("1002", "网络连接错误");
        payResultCode.put("1003", "支付客户端未安装");
        payResultCode.put("2001", "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        payResultCode.put("2002", "订单号重复");
        payResultCode.put("2003", "订单支付失败");
        payResultCode.put("9999", "其他支付错误");
    }

    private void showMsg() {
        if (getIntent() != null) {
            try {
                Uri uri = getIntent().getData();
                String queryString = uri.toString();
                // Both parameters are null when absent from the URI.
                String errCode = uri.getQueryParameter("errCode");
                String errStr = uri.getQueryParameter("errStr");

                if (UnifyPayInterface.getmListener() != null) {
                    // "" + errStr turns a missing errStr into the text "null" rather than passing
                    // null on.
                    UnifyPayInterface.getmListener().onResult(errCode, "" + errStr);
                    // Clearing the listener means each registered listener gets at most one
                    // result.
                    UnifyPayInterface.setmListener(null); // 回调置空
                }
                //回调完成将当前activity销毁
                finish();

                String tipMsg = getResultMsg(errCode);

            } catch (Exception e) {
                e.getStackTrace();
                // Reached when the intent has no data URI, because uri.toString() then throws.
                showMsgDialog(e.getMessage());
            }
        }
    }

    private void showMsgDialog(final String msg) {
        // Posts to the UI thread so the dialog can be built whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(AlipayMiniProgramCallbackActivity
                        .this);
                builder.setMessage(msg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                });
                Dialog dialog = builder.create();
                // Touching outside does not close the dialog; only the "确定" button dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);
        // Must run before showMsg so the code table is filled before any lookup.
        initPayResultCode();
        showMsg();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
