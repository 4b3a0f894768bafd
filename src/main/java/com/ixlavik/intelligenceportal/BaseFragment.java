/*
 * Gives fragments a loading dialog and a handler that screens API replies by message id before
 * token validation. For the two listed id groups, a non-null reply goes straight to TokenOper with
 * status 0. All remaining ids, listed or not, are parsed as a header/body JSON response, and the
 * header's status and message drive the token check. When there is no reply object or parsing
 * fails, the id's nestedCache entry is removed unless the message came from cache.
 */
package com.ixlavik.intelligenceportal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixlavik.intelligenceportal_extends.TokenOper;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.data.ResponseModel;
import app.data.ResponseWrapper;
import app.ui.dialog.LoadingDialog;
import app.web.ErrorLogger;

import org.json.JSONObject;

public class BaseFragment extends Fragment {

    /**
     * Created anew in each onCreateView call, replacing any earlier instance; onDestroy cancels it
     * if it is still showing.
     */
    public Dialog loadingDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
        }
    }

    public Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Negative ids are dropped before any other handling.
            if (msg.what < 0) {
                return;
            }

            try {
                // For id 2623, a reply tagged with a userid other than the current user's is
                // dropped. A missing userid, or any other id, skips this check, and a failure here
                // is logged while processing continues.
                Bundle extras = msg.getData();
                String userid = extras.getString("userid");
                extras.getBoolean("fromcache");
                if (msg.what == 2623 && userid != null) {
                    if (!userid.equals(IpApplication.getInstance().getCurrentUserId())) {
                        //用户已经退出，就不用处理了
                        IpApplication.getInstance().getCurrentUserId();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                switch (msg.what) {
                    // For these ids a non-null reply is checked with status 0 and an empty
                    // message, and a true result from checkTokenValid ends handling. A null reply
                    // that was not served from cache removes the id's nestedCache entry.
                    case 1:
                    case 4:
                    case 12:
                    case 15:
                    case 308:
                    case 509:
                    case 512:
                    case 1024:
                    case 2808:
                    case 2809:
                    case 2821:
                    case 2914:
                    case 2915:
                    case 2916:
                    case 2917:
                    case 2927:
                    case 2943:
                    case 4097:
                    case 4098:
                    case 4099:
                    case 4102:
                    case 4103:
                    case 4104:
                    case 4105:
                    case 4112:
                    case 4113:
                    case 4114:
                    case 4352:
                    case 4353:
                    case 7777:
                    case 7778:
                    case 65539:
                        if (msg.obj != null) {
                            String.valueOf(msg.what);
                            IpApplication.getInstance().getCurrentUserId();

                            if (TokenOper.getInstnce(getActivity(), responseHandler, msg.what)
                                    .checkTokenValid(
                                            0,
                                            "", msg.getData().getBoolean("fromcache"))) {
                                return;
                            }
                        } else {
                            if (msg.getData().getBoolean("fromcache") != true) {
                                IpApplication.getInstance().nestedCache.remove(Integer.valueOf(msg.what));
                            }
                        }
                        break;
                    case 1500:
                    case 1501:
                    case 2607:
                    case 2609:
                    case 2623:
                    case 2929:
                    case 2982:
                    case 2983:
                    case 1000004:
                    case 1000005:
                        if (msg.obj != null) {
                            String.valueOf(msg.what);
                            IpApplication.getInstance().getCurrentUserId();

                            // Same handling as the group above, except the token check is skipped
                            // when getActivity() returns null.
                            if (getActivity() != null && TokenOper.getInstnce(getActivity(), responseHandler, msg.what)
                                    .checkTokenValid(0,
                                            "", msg.getData().getBoolean("fromcache"))) {
                                return;
                            }
                        } else {
                            if (msg.getData().getBoolean("fromcache") != true) {
                                IpApplication.getInstance().nestedCache.remove(Integer.valueOf(msg.what));
                            }
                        }
                        break;
                    case 2300:
                    case 2301:
                    case 2302:
                    case 2303:
                    case 2931:
                    case 2932:
                    case 2945:
                    case 2966:
                    case 2967:
                    case 2968:
                    case 2969:
                    case 2974:
                    case 2975:
                    case 2976:
                    case 2985:
                    case 2986:
                    case 2987:
                    case 2988:
                    case 1000006:
                    case 1000007:
                    // Every other id, listed or not, expects the answer (msg.obj, an ApiResult) to
                    // hold a "header" object and a "body" that parses as a JSON object, e.g.
                    // {"header":{"retStatus":"0"},"body":{...}}; the header's status goes to the
                    // token check.
                    default:
                        try {
                            String.valueOf(msg.what);
                            IpApplication.getInstance().getCurrentUserId();

                            ResponseWrapper result1 = null;
                            if (msg.obj != null) {
                                // String.valueOf turns a null rawJson into the text "null", which
                                // new JSONObject rejects, so such a reply takes the catch path.
                                String strRes = String.valueOf(((ApiResult) msg.obj).rawJson);
                                result1 = new ResponseWrapper();
                                JSONObject jsonObject = new JSONObject(strRes);

                                JSONObject jsonHead = jsonObject.optJSONObject("header");

                                // A missing header makes jsonHead null and toString() throws; a
                                // missing body gives an empty string that new JSONObject rejects.
                                // Both cases end in the catch below.
                                ResponseModel respModel = ResponseModel.parse(jsonHead
                                        .toString());
                                String body = jsonObject.optString("body");
                                JSONObject bodyJson = new JSONObject(body);

                                result1.response = respModel;
                                result1.body = bodyJson;
                            }
                            // an empty message or an unparsed header takes the failure path
                            if (result1 == null || result1.response == null) {
                                throw new NullPointerException();
                            }

                            if (TokenOper.getInstnce(getActivity(), responseHandler, msg.what)
                                    .checkTokenValid(result1.response.retStatus,
                                            result1.response.retMessage, msg.getData().getBoolean("fromcache"))) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Cache-served messages keep their nestedCache entry; only a live
                            // reply that failed removes it.
                            if (msg.getData().getBoolean("fromcache") != true) {
                                IpApplication.getInstance().nestedCache.remove(Integer.valueOf(msg.what));
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.logError(e, IpApplication.getInstance(), "BaseFragment Parse OBJ:"
                        + msg.obj);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setRetainInstance(true) keeps this fragment object, and with it responseHandler, across
        // activity re-creation, while the loading dialog is still rebuilt for the new activity on
        // each onCreateView.
        setRetainInstance(true);
        loadingDialog = new LoadingDialog(getActivity());
        // The HttpRequester is built with responseHandler as its reply target and is not kept in a
        // field.
        new HttpRequester(getActivity(), responseHandler);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
