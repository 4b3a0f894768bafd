/*
 * Starts payments by channel and routes their results back to one caller callback. pay stores the
 * callback in the static mListener and hands a PayRequest to PayLauncher. The result then arrives
 * through onResp (the WeChat mini-program response) or onActivityResult (an Intent extra). Each of
 * these calls the stored callback once and then clears it, so only the most recent pay call can
 * receive a result. payResultCode maps result codes to messages, and getPayData packs a code into
 * URL-encoded JSON.
 */
package com.pingan.smartcity.iyixing.unifypay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import app.pay.launch.ResultCallback;
import app.pay.launch.PayLauncher;
import app.pay.launch.PayRequest;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class UnifyPayInterface {

    /**
     * pay maps these channel codes to PayRequest types: "A" to "01", "B" to "02" and "D" to "04".
     */
    public static final String TYPE_WEIXIN = "A"; // 微信
    public static final String TYPE_ALIPAY = "B"; // 支付宝
    public static final String TYPE_ALIPAY_MINI_PROGRAM = "D";


    /**
     * Result codes passed to onResult; payCloud wraps an instance of this interface in a
     * ResultCallback.
     */
    public static interface LCUnifyPayListener {
        String ERR_OK = "0000"; // 正常
        String ERR_PARARM = "1001"; // 参数错误
        String ERR_SENT_FAILED = "1002"; // 网络连接错误
        String ERR_CLIENT_UNINSTALL = "1003"; // 支付客户端未安装
        String ERR_ORDER_PROCESS = "2001";// 订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态
        String ERR_ORDER_DUPLICATE = "2002";// 订单号重复
        String ERR_PAY_FAIL = "2003"; // 订单支付失败
        String ERR_USER_CANCEL = "1000"; // 用户取消支付
        String ERR_COMM = "9999";
        String ERR_UNSUPPORT = "006"; // 不支持
        String ERR_BAN = "007";
        String ERR_AUTH_DENIED = "005"; // 授权失败

        void onResult(String errCode, String msg);
    }


    public static final int REQUEST_CLOUD_QUICK_PAY = 10;

    /**
     * Shared by pay, onResp and onActivityResult; a new pay call replaces any callback that is
     * still waiting.
     */
    public static ResultCallback mListener;

    public static void setmListener(ResultCallback listener) {
        mListener = listener;
    }

    /**
     * Messages for the codes in LCUnifyPayListener; codes missing from this map, such as "005",
     * "006" and "007", resolve to "未知".
     */
    public static HashMap<String, String> payResultCode = new HashMap<String, String>();

    static {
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

    public static String getResultMsgByErrCode(String errCode) {
        return payResultCode.containsKey(errCode) ? payResultCode.get(errCode)
                : "未知";
    }

    /**
     * Forwards every result unchanged to the given listener.
     */
    public static void payCloud(Context activity, String payChannel,
                                final String ts, final LCUnifyPayListener listener) {
        pay(activity, payChannel, ts, new ResultCallback() {
            @Override
            public void onResult(String errCode, String msg) {
                listener.onResult(errCode, msg);
            }
        });
    }

    public static boolean isSuccess(String errcode) {
        if (LCUnifyPayListener.ERR_OK.equals(errcode)) {
            return true;
        }
        return false;
    }

    public static ResultCallback getmListener() {
        return mListener;
    }

    public static void pay(Context activity, String payType, String ts, ResultCallback listener) {
        mListener = listener;
        // Any channel other than the three handled below throws IllegalArgumentException after
        // mListener has already been replaced.
        if (payType.equals(TYPE_WEIXIN)) {
            PayRequest prequest = new PayRequest();
            prequest.type = "01";
            prequest.payload = ts;
            PayLauncher.getInstance(activity).launch(prequest);
        } else if (payType.equals(TYPE_ALIPAY)) {
            PayRequest prequest = new PayRequest();
            prequest.type = "02";
            prequest.payload = ts;
            PayLauncher.getInstance(activity).launch(prequest);
            // The Alipay branch clears the callback right after launching, so neither onResp nor
            // onActivityResult reports a result for it.
            mListener = null;
        } else if (payType.equals(TYPE_ALIPAY_MINI_PROGRAM)) {
            PayRequest prequest = new PayRequest();
            prequest.type = "04";
            prequest.payload = ts;
            PayLauncher.getInstance(activity).launch(prequest);
        } else {
            throw new IllegalArgumentException("paychannel not found!");
        }
    }

    /**
     * Only mini-program launch responses are handled; their extMsg is expected to be JSON with
     * errCode and errStr.
     */
    public static void onResp(Context content, BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extData = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
            try {
                JSONObject resjson = new JSONObject(extData);
                String errCode = resjson.optString("errCode");
                String errStr = resjson.optString("errStr");
                if (mListener != null) {
                    mListener.onResult(errCode, errStr);
                }
                // If parsing throws first, this line is skipped and the callback stays registered.
                mListener = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * requestCode and resultCode are not inspected; only the "pay_result" extra decides the
     * outcome.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || mListener == null) {
            return;
        }
        Bundle extra = data.getExtras();
        String msg = extra.getString("pay_result");
        // "success", "fail" and "cancel", in any letter case, map to codes 0000, 2003 and 1000.
        // Any other value clears the callback without calling it.
        if (msg.equalsIgnoreCase("success")) {
            mListener.onResult("0000", getResultMsgByErrCode("0000"));
        } else if (msg.equalsIgnoreCase("fail")) {
            mListener.onResult("2003", getResultMsgByErrCode("2003"));
        } else if (msg.equalsIgnoreCase("cancel")) {
            mListener.onResult("1000", getResultMsgByErrCode("1000"));
        }
        mListener = null;
    }

    /**
     * Returns an empty string if encoding fails.
     */
    public static String getUrlEncodeStr(String src){
        String res = "";
        try {
            res = URLEncoder.encode(src,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getPayDataOtherError(){
        String code = "9999";
        return getPayData(code,getResultMsgByErrCode(code));
    }

    /**
     * For example, code "2003" with resultMsg "x" gives resultMsg "订单支付失败" and a rawMsg string
     * holding errCode "2003" and errStr "x". The whole JSON is then URL-encoded, and an empty
     * string is returned on failure.
     */
    public static  String getPayData(String code,String resultMsg){
        String res = "";
        try {
            JSONObject payDataJson = new JSONObject();
            payDataJson.put("extraMsg","");
            payDataJson.put("resultMsg",""+getResultMsgByErrCode(code));
            JSONObject rawMsgJson = new JSONObject();
            rawMsgJson.put("errCode",code+"");
            rawMsgJson.put("errStr",resultMsg+"");
            // rawMsg is stored as a JSON string rather than as a nested object.
            payDataJson.put("rawMsg",rawMsgJson.toString());
            res =   URLEncoder.encode(payDataJson.toString(),"UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }
}
