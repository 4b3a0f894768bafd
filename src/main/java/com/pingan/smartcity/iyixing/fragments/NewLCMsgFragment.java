/*
 * Shows a paged list of the user's messages, each inflated into a row appended to
 * messageContainer. requestMessages sends request 100107 for user type "1" and 100106 for every
 * other type, carrying the current pageNo and pageSize, and sets loading so repeated calls are
 * dropped until a result arrives. onPostHandle2 clears loading, reads the server's page info to
 * choose the next page, and appends one row per message, with each row's click listener chosen by
 * msgType. The visibility hint and the listeners attached to the refresh layout are the entry
 * points that reach requestMessages; request 100105 appends a separate kind of module-message row.
 */
package com.pingan.smartcity.iyixing.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.views.refresh.page.JPageRefreshLayout;

import app.module.ui.BannerImageListener;
import app.module.ui.IconImageListener;
import app.module.ui.LinkClickListener;
import app.module.ui.LoadMoreListener;
import app.module.ui.MenuEntryClickListener;
import app.module.ui.NewLCMsgRefreshListener;
import app.module.ui.PasswordMenuClickListener;
import app.module.ui.PushClickListener;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;
import app.util5.StatusBarUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewLCMsgFragment extends BaseFragment {

    public RelativeLayout headerLayout;

    public LinearLayout messageContainer;

    public JPageRefreshLayout refreshLayout;

    public HttpRequester messagePresenter;

    /**
     * The page to request next; it starts at 1 and is set from the server's page info after each
     * successful load.
     */
    public int pageNo = 1;

    /**
     * Sent with each request and replaced by the pageSize the server returns.
     */
    public int pageSize = 10;

    /**
     * True while a 100106/100107 request is pending; requestMessages returns early while it is
     * set, and onPostHandle2 clears it on both success and failure.
     */
    public boolean loading = false;

    public View rootView;

    public LayoutInflater layoutInflater;

    /**
     * Static entry point that only calls requestMessages on the given fragment.
     */
    public static void refreshFromFragment(NewLCMsgFragment fragment) {
        fragment.requestMessages();
    }

    public final void requestMessages() {
        if (loading) {
            return;
        }
        String userType = ZjsyApplication.instance.getUserType2();
        // User type "1" sends 100107, whose result is read from allMsgList; any other type,
        // including null, sends 100106, whose result is read from readMsgList. Both send the same
        // userId, pageNo and pageSize.
        if ("1".equals(userType)) {
            HashMap<String, String> request = new HashMap<String, String>();
            request.put("userId", IpApplication.getInstance().getCurrentUserId());
            request.put("pageNo", pageNo + "");
            request.put("pageSize", pageSize + "");
            this.messagePresenter.sendRequest(100107, request);
        } else {
            HashMap<String, String> request = new HashMap<String, String>();
            request.put("userId", IpApplication.getInstance().getCurrentUserId());
            request.put("pageNo", pageNo + "");
            request.put("pageSize", pageSize + "");
            this.messagePresenter.sendRequest(100106, request);
        }
        // Set after sending, so further calls are ignored until onPostHandle2 clears it.
        loading = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page becomes visible on page 1 with no rows shown and no request
        // pending, so returning to a filled page does not reload it.
        if (isVisibleToUser && !loading && pageNo == 1 && messageContainer.getChildCount() == 0) {
            requestMessages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A single inflater from the activity, reused for every message row.
        layoutInflater = LayoutInflater.from(this.getActivity());
        messagePresenter = new HttpRequester(getActivity(), messageHandler);
        rootView = inflater.inflate(R.layout.message_fragment, null);

        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_layout);
        messageContainer = (LinearLayout) rootView.findViewById(R.id.message_layout);
        refreshLayout = (JPageRefreshLayout) rootView.findViewById(R.id.pull_refresh_scrollview);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setJRefreshListener(new NewLCMsgRefreshListener(this));
        refreshLayout.setJFootRefreshListener(new LoadMoreListener(this));

        //设置沉浸效果,头布局的高度 = 状态栏高度
        int statusbarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // With a status bar the header becomes a spacer exactly its height, and with none it is
        // hidden; the cast needs the header's parent to be a LinearLayout.
        if (statusbarHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    headerLayout.getLayoutParams();
            layoutParams.height = statusbarHeight;
            headerLayout.setLayoutParams(layoutParams);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            //没有状态栏
            headerLayout.setVisibility(View.GONE);
        }
        // Requests the first page as soon as the view exists.
        requestMessages();
        return rootView;
    }

    @Override
    public void onPostHandle2(int requestCode, Object data,
                              int resultCode, String desc) {
        // Any result other than the success code is a failure. For message requests the refresh
        // stops and loading is cleared so the request can be retried. A non-empty desc is shown as
        // a toast.
        if (!AppUtilsKt.isSuccessCode(resultCode)) {
            switch (requestCode) {
                case 100106:
                case 100107:
                    this.refreshLayout.finishRefresh(false);
                    loading = false;
                    break;

            }
            if (desc != null && !desc.equals("")) {
                Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        switch (requestCode) {
            // 100106 falls through to 100107, so both share one parser and differ only in which
            // array is read.
            case 100106:

            case 100107: {
                loading = false;
                this.refreshLayout.finishRefresh(true);
                ApiResult result = (ApiResult) data;
                // Without raw JSON, handling ends here, after loading was cleared and the refresh
                // indicator stopped.
                if (result.rawJson == null) {
                    return;
                }
                try {
                    JSONObject pageBean = result.rawJson.optJSONObject("page");
                    int pageNo = pageBean.optInt("pageNo");
                    int pageSize = pageBean.optInt("pageSize");
                    int totlePage = pageBean.optInt("totlePage");
                    // totlePage is reused as a more-pages flag: 1 when the returned page comes
                    // before the last. For example, page 2 of 5 gives 1 and the next request asks
                    // for page 3, while page 5 of 5 gives 0 and pageNo stays 5.
                    totlePage = pageNo < totlePage ? 1 : 0;
                    // Page 1 replaces everything shown, and later pages append to it.
                    if (pageNo == 1) {
                        messageContainer.removeAllViews();
                    }
                    if (totlePage != 0) {
                        this.pageNo = (pageNo + 1);
                        this.pageSize = pageSize;
                    } else {
                        this.pageNo = pageNo;
                        this.pageSize = pageSize;
                    }

                    JSONObject dataBean = result.rawJson.optJSONObject("data");
                    JSONArray jsonArray = null;
                    // A missing data object or list array throws inside the try, which only prints
                    // the error, so no rows are appended.
                    if (requestCode == 100106) {
                        jsonArray = dataBean.optJSONArray("readMsgList");
                    } else if (requestCode == 100107) {
                        jsonArray = dataBean.optJSONArray("allMsgList");
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        String rowNo = item.optString("ROWNO");
                        String msgType = item.optString("msgType");
                        String context = item.optString("context");
                        String msgId = item.optString("msgId");
                        String id = item.optString("id");
                        String title = item.optString("title");
                        String pushTime = item.optString("pushTime");
                        String msgStatus = item.optString("msgStatus");
                        String url = item.optString("url");
                        String moudleKey = item.optString("moudleKey");
                        String iconUrl = item.optString("iconUrl");
                        String topTitle = item.optString("topTitle");

                        View view = layoutInflater.inflate(R.layout.new_message_item_ui, null);
                        TextView timeText = (TextView) view.findViewById(R.id.time);
                        TextView topTitleText = (TextView) view.findViewById(R.id.topTitle);
                        TextView mainTitleText = (TextView) view.findViewById(R.id.maintitle);
                        TextView subtitleText = (TextView) view.findViewById(R.id.subtitle);
                        ImageView icon = (ImageView) view.findViewById(R.id.main_icon);
                        LinearLayout layout = (LinearLayout) view.findViewById(R.id.detail_layout);

                        timeText.setText(pushTime);
                        mainTitleText.setText(title);
                        subtitleText.setText(context);
                        topTitleText.setText(topTitle + "");

                        // Type "0" opens the module named by moudleKey only if it is in the module
                        // map. Type "1" passes the title, time and text to its listener, and type
                        // "2" passes the title and url. Any other type leaves the row without a
                        // click handler.
                        if ("0".equals(msgType)) {
                            //"msgType":"0"时跳转到moudleKey对应模块
                            ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(moudleKey);
                            if (module != null) {
                                layout.setOnClickListener(new PasswordMenuClickListener(this, module));
                            }
                        } else if ("1".equals(msgType)) {
                            layout.setOnClickListener(new PushClickListener(this, title, pushTime, context));
                        } else if ("2".equals(msgType)) {
                            //url
                            layout.setOnClickListener(new LinkClickListener(this, title, url));
                        }
                        // The icon is requested only for a non-empty URL; otherwise the layout's
                        // default image stays.
                        if (iconUrl != null && !iconUrl.equals("")) {
                            ZjsyApplication.instance.scaledImageLoader.get(iconUrl, new BannerImageListener(this, icon));
                        }
                        messageContainer.addView(view);
                        // When no further page exists, the footer is also set finished, alongside
                        // stopping the refresh.
                        if (totlePage != 0) {
                            this.refreshLayout.finishRefresh(true);
                        } else {
                            this.refreshLayout.setFooterFinished(true);
                            this.refreshLayout.finishRefresh(true);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            //------------获取消息----------
            case 100105: {
                // Reads a body object whose "value" field is itself a JSON array stored as a
                // string, then appends one row per item. It does not clear earlier rows or change
                // pageNo, pageSize or loading, and a row opens its module only when the key is in
                // the module map.
                this.refreshLayout.finishRefresh(true);
                ApiResult result = (ApiResult) data;
                JSONObject bodyBean = result.rawJson.optJSONObject("body");
                if (bodyBean == null) {
                    return;
                }
                try {
                    String msgVersion = bodyBean.optString("msgVersion");
                    String value = bodyBean.optString("value");
                    // A value that is not a JSON array throws JSONException, which is caught and
                    // printed, so no rows are added.
                    JSONArray jsonArray = new JSONArray(value);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        String moudleKey = item.optString("key");
                        String pushTime = item.optString("pushTime");
                        String titleTxt = item.optString("title");
                        String subtitle = item.optString("subtitle");
                        String msg = item.optString("desc");
                        String iconUrl = item.optString("iconUrl");

                        View view = layoutInflater.inflate(R.layout.new_message_item_ui, null);
                        TextView timeText = (TextView) view.findViewById(R.id.time);
                        TextView topTitle = (TextView) view.findViewById(R.id.topTitle);
                        TextView mainTitle = (TextView) view.findViewById(R.id.maintitle);
                        TextView subTitleText = (TextView) view.findViewById(R.id.subtitle);
                        ImageView icon = (ImageView) view.findViewById(R.id.main_icon);
                        LinearLayout layout = (LinearLayout) view.findViewById(R.id.detail_layout);

                        timeText.setText(pushTime);
                        topTitle.setText(titleTxt);
                        mainTitle.setText(subtitle);
                        subTitleText.setText(msg);

                        ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(moudleKey);
                        if (module != null) {
                            layout.setOnClickListener(new MenuEntryClickListener(this, module));
                        }
                        if (iconUrl != null && !iconUrl.equals("")) {
                            ZjsyApplication.instance.scaledImageLoader.get(iconUrl, new IconImageListener(this, icon));
                        }
                        messageContainer.addView(view);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
