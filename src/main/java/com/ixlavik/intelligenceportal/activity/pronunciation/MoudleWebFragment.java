/*
 * Builds the final URL for a web module from the fragment arguments and loads it into a WebView.
 * Placeholders in the URL are rewritten in a fixed order: gpson=-1 becomes the location provider
 * state, a timestamp parameter is appended, isToken=0 becomes the stored verifyToken, and steps=-1
 * becomes an encrypted device description. ServerAddress.apply is applied just before loadUrl.
 * openWebPage opens a link in a new MoudleWebActivity that carries this fragment's key and title.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;

import app.net.ServerAddress;
import app.util.common.CommonUtils;
import app.web.CryptoUtils;
import app.util2.TextHelper;
import app.web.WebViewTabs;
import app.web.callbacks.FragmentWebViewClient;
import app.portal.base.device.SensorHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MoudleWebFragment extends BaseFragment {
    public BaseActivity activity;
    public WebView myWebView;
    public View rootView;
    public String url;
    public String title;
    public String key;
    public WebViewTabs webHelper;
    public RelativeLayout backLayout, reloadLayout;
    public TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.activity_moudle_web, null);
        myWebView = (WebView) rootView.findViewById(R.id.web_view);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.layout_title_back);
        titleText = (TextView) rootView.findViewById(R.id.text_title);
        reloadLayout = (RelativeLayout) rootView.findViewById(R.id.layout_title_reload);
        // The fragment's back and reload title buttons are hidden; only the title text is shown.
        backLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        // The arguments must be set before the view is created and must contain a non-null url,
        // because contains is called on it below.
        Bundle bundle = getArguments();
        this.url = bundle.getString("url");
        this.title = bundle.getString("title");
        this.key = bundle.getString("key");
        titleText.setText("" + this.title);
        boolean fromQrCode = bundle.getBoolean("fromqrcode", false);
        boolean isMsg = bundle.getBoolean("ismsg", false);
        FragmentWebViewClient fragmentWebViewClient = new FragmentWebViewClient(this);
        // The same client instance is handed to WebViewTabs and set on the WebView, so both see
        // the same navigation callbacks.
        this.webHelper = new WebViewTabs(this.myWebView, fragmentWebViewClient);
        this.webHelper.configureWebView(this.myWebView);
        this.myWebView.setWebViewClient(fragmentWebViewClient);
        // For example, "a?gpson=-1" becomes "a?gpson=1" if either the GPS or the network provider
        // is enabled, and "a?gpson=0" if neither is.
        if (this.url.contains("gpson=-1")) {
            boolean gpsStatus = false;
            boolean networkStatus = false;
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            String gpsStatusString = gpsStatus || networkStatus ? "1" : "0";
            this.url = this.url.replace("gpson=-1", "gpson=" + gpsStatusString);
        }
        if (!(this.key == null || "".equals(this.key) || IpApplication.getInstance().getRegistryEntry(this.key) == null)) {
            "1".equals(null);
        }
        // The separator depends on whether a query already exists. "page?x=1" gets "&timestamp=",
        // and "page" gets "?timestamp=". The value comes from CommonUtils.desEncryptWithTime.
        if (this.url.contains("?")) {
            this.url = TextHelper.buildPair(this.url, "&timestamp=").append(CommonUtils.desEncryptWithTime("YOUR_KEY")).toString();
        } else {
            this.url = TextHelper.buildPair(this.url, "?timestamp=").append(CommonUtils.desEncryptWithTime("YOUR_KEY")).toString();
        }
        if (this.url.contains("isToken=0")) {
            // For example, "isToken=0" is replaced by "token=" followed by the stored verifyToken.
            this.url = this.url.replace("isToken=0", TextHelper.newBuilder("token=").append(IpApplication.getInstance().getUserData("verifyToken")).toString());
        }

        if (this.url.contains("steps=-1")) {
            try {
                String osVersion = IpApplication.getInstance().getOsVersion();
                String model = IpApplication.getInstance().getDeviceModel();
                SensorManager sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
                // The step-sensor flag is "1" whenever the sensor service is returned at all,
                // without checking for a specific sensor.
                String isStepSensorAvailable = "0";
                if (sm != null) {
                    isStepSensorAvailable = "1";
                }
                String isHaveHeartRateSensor = SensorHelper.heartRateSensorFlag(getActivity());
                // The payload is "$|os|model|stepFlag|heartFlag", encrypted with the current user
                // id as the key. It is then URL-encoded so it can sit inside the query string.
                String stepInfo = CryptoUtils.encrypt("$" + "|" + osVersion + "|" + model + "|" + isStepSensorAvailable + "|" + isHaveHeartRateSensor, IpApplication.getInstance().getCurrentUserId());
                stepInfo = URLEncoder.encode(stepInfo, "utf-8");
                this.url = this.url.replace("steps=-1", "steps=" + stepInfo);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        this.myWebView.loadUrl(ServerAddress.apply(this.url));
        return rootView;
    }

    /**
     * Opens newUrl as given in a new MoudleWebActivity and passes this fragment's key and title
     * along with it.
     */
    public static void openWebPage(MoudleWebFragment fragment, WebView myWebView, String newUrl) {
        Intent intent = new Intent(fragment.getActivity(), MoudleWebActivity.class);
        intent.putExtra("key", fragment.key);
        intent.putExtra("title", fragment.title);
        intent.putExtra("url", newUrl);
        fragment.startActivity(intent);
    }
}
