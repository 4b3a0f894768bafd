// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a WebView whose page and app call each other's named handlers.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import app.net.ServerAddress;

import java.util.HashMap;
import java.util.Map;

/**
 * The page sees window.WebViewJavascriptBridge with registerHandler(name, fn(data, responseCallback))
 * and callHandler(name, data, responseCallback); messages cross through a JavaScript interface.
 */
public class BridgeWebView extends WebView {
    /**
     * The page reaches the app through BridgeNative, whose calls come on a WebView background
     * thread and are posted to the main looper before any handler runs. The app reaches the page
     * through evaluated script. Each side matches answers to calls by ids, prefixed js_ or java_,
     * that it keeps in its own callbacks map. The script is put in only when a page finishes
     * loading.
     */
    static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='js_'+(++uid);callbacks[id]=cb;}"
            + "BridgeNative.send(n,d==null?null:(typeof d==='string'?d:JSON.stringify(d)),id);},"
            + "_response:function(id,d){var cb=callbacks[id];if(cb){delete callbacks[id];cb(d);}},"
            + "_call:function(n,d,id){var h=handlers[n];if(h){h(d,function(r){"
            + "BridgeNative.response(id,r==null?null:(typeof r==='string'?r:JSON.stringify(r)));});}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int uid;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String handlerName, final String data, final String callbackId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A name with no registered handler is dropped here, whereas JsBridge's
                        // own view passes it to its default handler.
                        BridgeHandler handler = handlers.get(handlerName);
                        if (handler != null) {
                            handler.handler(data, new CallBackFunction() {
                                @Override
                                public void onCallBack(String response) {
                                    if (callbackId != null && callbackId.length() > 0) {
                                        evaluate("WebViewJavascriptBridge._response(" + JSONObject.quote(callbackId)
                                                + "," + JSONObject.quote(response == null ? "" : response) + ")");
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @JavascriptInterface
            public void response(final String callbackId, final String data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CallBackFunction function = callbacks.remove(callbackId);
                        if (function != null) {
                            function.onCallBack(data);
                        }
                    }
                });
            }
        }, "BridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(ServerAddress.apply(url));
    }

    void injectBridge() {
        evaluate(SCRIPT);
    }

    private void evaluate(String script) {
        evaluateJavascript(script, null);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "java_" + (++uid);
            callbacks.put(callbackId, callBack);
        }
        evaluate("WebViewJavascriptBridge._call(" + JSONObject.quote(handlerName) + ","
                + (data == null ? "null" : JSONObject.quote(data)) + "," + JSONObject.quote(callbackId) + ")");
    }
}
