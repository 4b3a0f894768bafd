/*
 * Keeps a stack of WebViews in one parent container so pages can open one above another, with the
 * top view current. The constructor takes the first view along with its parent and layout params.
 * openUrl stacks newly configured views on top, and popToRoot destroys them back down.
 * configureWebView gives each new view the shared client, the download listener, the registered
 * script interfaces, a ChromeClient and a touch tracker. ChromeClient shows alert, confirm and
 * prompt dialogs, and it routes prompts prefixed "MyApp:" as JSON calls to invokeBridge, which
 * calls a named method by reflection and answers the prompt with the method's return value.
 */
package app.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import app.net.ServerAddress;
import app.util.common.CommonUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView tabs. This makes possible various windows opening, but one at a time (consider as tabs).
 * This class store in stack a list of WebView, where only one WebView can be visible, the rest are paused (onPause).
 */
public class WebViewTabs{

    /**
     * Names of java.lang.Object methods that the prompt bridge refuses to call, checked before any
     * reflection.
     */
    public static final String[] objectMethodNames = {"getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait"};
    /**
     * Objects offered to page script, keyed by name. They are used both by addJavascriptInterface
     * in configureWebView and by the invokeBridge lookup.
     */
    public Map<String, Object> jsInterfaces = new HashMap<>();
    /**
     * -1 means no limit. Otherwise, once the stack holds this many views, openUrl loads into
     * currentView instead of stacking a new one.
     */
    public int maxWindows = -1;
    public String tag;
    /**
     * The constructor's view is at the bottom, and the most recently opened view is on top.
     */
    public Stack<WebView> windowStack;
    /**
     * Taken from the first view and copied for each new view, so every window gets the same
     * layout.
     */
    public ViewGroup.LayoutParams layoutParams;
    public ViewGroup container;
    public WebViewClient webViewClient;
    /**
     * The top view, which openUrl reuses at the limit. Geolocation prompts and downloads also take
     * their Context from it.
     */
    public WebView currentView;

	public WebViewTabs(WebView webView, WebViewClient webViewClient){
		new HashMap<>();
		this.tag = null;
		this.windowStack = new Stack<>();
		// Both the layout params and the parent come from the given view, so it must already sit
		// inside a ViewGroup, or openUrl fails when it reads the container's context.
		this.layoutParams = webView.getLayoutParams();
		this.container = (ViewGroup) webView.getParent();
		this.webViewClient = webViewClient;
		this.windowStack.push(webView);
		this.currentView = webView;
	}

    /**
     * Opens the url in a new window, or in the current one when the window limit is reached.
     * @param url
     */
	public WebView openUrl(String url){
		WebView web = null;
		// For example, with maxWindows 3 and three views stacked, the url loads into currentView
		// and the stack stays at three. With -1 the size test is ignored and a view is always
		// added.
		if(windowStack.size()>=maxWindows && maxWindows != -1){
			web = currentView;
			web.loadUrl(ServerAddress.apply(url));
		}else{
			// Only the top view needs pausing, because lower views were paused when they were
			// covered.
			if(!windowStack.isEmpty()) windowStack.get(windowStack.size()-1).onPause(); //pause previous window
			web = new WebView(container.getContext());
			configureWebView(web);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(layoutParams);
			container.addView(web, params);
			// The url is passed through ServerAddress.apply before loading, on both branches.
			web.loadUrl(ServerAddress.apply(url));
			windowStack.push(web);
			currentView = web;
			if(web != null) {
				// The new view starts INVISIBLE and stays so until something else shows it.
				// popToRoot uses a VISIBLE view as the point where it stops unwinding.
				web.setVisibility(WebView.INVISIBLE);
			}
		}
		return web;
	}

    /**
     * True when at least one view sits above the constructor's view.
     */
    public boolean hasOpenWindows(){
        return windowStack.size() > 1;
    }

	@SuppressLint("JavascriptInterface")
	public void configureWebView(WebView web){
		web.setWebViewClient(webViewClient);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setGeolocationEnabled(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setDomStorageEnabled(true);
        // The mixed-content setting only exists from API level 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web.setDownloadListener(downloadListener);
        // Only interfaces registered at this moment are attached to this view. An entry added
        // later is still reachable from this view through the prompt bridge.
        for(String key : jsInterfaces.keySet()){
            web.addJavascriptInterface(jsInterfaces.get(key), key);
        }
		web.setWebChromeClient(new ChromeClient());
		web.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent ev){
				// Tracks the finger position while it is down and resets both coordinates to -1 on
				// up, cancel or outside, so -1 means no touch in progress.
				switch(ev.getAction()){
					case MotionEvent.ACTION_DOWN:
						touchX = ev.getX();
						touchY = ev.getY();
					break;
					case MotionEvent.ACTION_UP:
						touchX = -1;
						touchY = -1;
					break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						touchX = -1;
						touchY = -1;
					break;
					case MotionEvent.ACTION_MOVE:
						touchX = ev.getX();
						touchY = ev.getY();
					break;
				}
				// Returning false leaves the event to the WebView, so scrolling and clicks work as
				// usual.
				return false;
			}
		});
	}

    /**
     * Destroys windows from the top of the stack until a visible one is reached (keeping at least one),
     * then shows and returns the new top window.
     */
    public WebView popToRoot(){
        // The current top, returned unchanged when only the first view remains or when the stack
        // is empty.
        WebView webView = (windowStack.size() >= 1) ? windowStack.get(windowStack.size() - 1) : null;
        if(windowStack.size() > 1){
            // Pops and destroys from the top, resuming the new top each time. It stops early once
            // the new top is already VISIBLE, or else stops with only the first view left.
            // Example: with [A visible, B visible, C invisible], C is destroyed, B is resumed and
            // visible, and the stack ends as [A, B].
            while(windowStack.size() > 1){
                WebView view = windowStack.pop();
                try{
                    view.stopLoading();
                    view.setVisibility(WebView.GONE);
                    container.removeView(view);
                    view.destroy();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                currentView = windowStack.get(windowStack.size() - 1);
                currentView.onResume();
                if(currentView.getVisibility() == WebView.VISIBLE){
                    break;
                }
            }
            // Whatever view ends on top is forced visible before it is returned.
            currentView.setVisibility(WebView.VISIBLE);
            return currentView;
        }
		return webView;
    }

	/**
	 * The prompt result must be answered exactly once. This method confirms it on success and
	 * cancels it on every other path.
	 */
	public final boolean invokeBridge(final JsPromptResult result, String objName, String methodName, Object[] methodArgs) {
		boolean selfResult = false;
		Object obj = jsInterfaces.get(objName);
		// Unknown object names, null method names and Object method names are refused before any
		// reflection.
		if(obj == null || methodName == null || isObjectMethod(methodName)){
			result.cancel();
			return false;
		}
		Class[] argsType = null;
		// Builds the parameter types from the argument values: Integer becomes int, Boolean
		// becomes boolean, and anything else becomes String. For example, args [5, true, "x"]
		// looks up m(int, boolean, String). A Double argument is looked up as String, so a
		// matching method is not found, or the call fails at invoke, which leads to cancel.
		int len = (methodArgs != null) ? methodArgs.length : 0;
		if (len > 0) {
			argsType = new Class[len];
			for (int i = 0; i < len; ++i) {
				argsType[i] = methodArgs[i].getClass();
				if(argsType[i] == Integer.class){argsType[i]=Integer.TYPE;}
				else if(argsType[i] == Boolean.class){argsType[i]=Boolean.TYPE;}
				else argsType[i] = String.class;
			}
		}
		try {
			// getMethod finds only public methods, and a null argsType looks up a method with no
			// parameters.
			Method method = obj.getClass().getMethod(methodName, argsType);
			// A second guard that refuses any method declared by Object that got past the name
			// list.
			if(method.getDeclaringClass() == Object.class){
				result.cancel();
				return false;
			}
			Object ret = method.invoke(obj, methodArgs);
			// A null return goes back to the page as empty text, and any other value goes back as
			// its toString.
			result.confirm(((ret == null) || (ret.getClass() == void.class)) ? "" : ret.toString());
			selfResult = true;
		}catch (NoSuchMethodException e){
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		// Lookup or invoke failures reach this line with selfResult false, so the prompt is
		// cancelled.
		if (!selfResult) result.cancel();
		return selfResult;
	}

	/**
	 * Exact, case-sensitive match against the Object method names.
	 */
	private static boolean isObjectMethod(String name){
		for(String objectMethodName : objectMethodNames){
			if(objectMethodName.equals(name)){
				return true;
			}
		}
		return false;
	}

	/**
	 * The last touch coordinates, shared by every view configureWebView has set up. -1 means no
	 * finger down.
	 */
	public float touchX;
	public float touchY;
	public class ChromeClient extends WebChromeClient{
		@Override
		public void onCloseWindow(WebView webView){
			super.onCloseWindow(webView);
		}

		@Override
		public void	onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback){
			// The permission decision is handed to CommonUtils.askGeolocation with the current
			// view's context, and then the default handling runs as well.
			CommonUtils.askGeolocation(currentView.getContext(), origin, callback);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public boolean onCreateWindow(final WebView webView, boolean istoplevel, boolean forwardevent, Message msg){
			return super.onCreateWindow(webView, istoplevel, forwardevent, msg);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress){
			super.onProgressChanged(view, newProgress);
		}

        @Override
        public void onReceivedIcon(WebView webView, Bitmap icon){
            super.onReceivedIcon(webView, icon);
        }

		@Override
		public void	onReceivedTitle(WebView webView, String title){
            webView.hashCode();
			super.onReceivedTitle(webView, title);
		}

		@Override
		public void onRequestFocus(WebView webView){
			super.onRequestFocus(webView);
		}

		@Override
		public boolean	onJsAlert(WebView view, String url, String message, final JsResult result){
			// The result is confirmed right after the dialog is shown, so the script continues
			// without waiting for the button. The key listener consumes every key, back included,
			// and the dialog cannot be cancelled.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("")
			 .setMessage(message)
			 .setPositiveButton("", null);
			b.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
					return true;
				}
			});
			b.setCancelable(false);
			b.create().show();
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result){
			// The positive button confirms and the neutral button cancels. Because the key
			// listener consumes every key, back cannot dismiss the dialog, so the script waits for
			// a button.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("")
			 .setMessage(message)
			 .setPositiveButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
			}).setNeutralButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog){
					result.cancel();
				}
			});
			b.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
					return true;
				}
			});
			b.create().show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result){
			// "MyApp:" is six characters, hence substring(6). A page sends calls in the form shown
			// in the comment at the end of this class.
			if (message.startsWith("MyApp:")) {
				//its a parameter from the bridge, should be handled in the result prompt inputs
				// strip the "MyApp:" prefix and parse the JSON call description
				String encapsulatedParams = message.substring(6);
				try {
					// Invalid JSON, or a missing obj, func or args field, throws, and the catch
					// below cancels the prompt.
					JSONObject params = new JSONObject(encapsulatedParams);
					String objName = params.getString("obj");
					String methodName = params.getString("func");
					JSONArray args = params.getJSONArray("args");
					Object[] methodArgs = null;
					// An empty args array leaves methodArgs null, which invokeBridge treats as a
					// call with no arguments.
					if(args != null){
						int len = args.length();
						if(len > 0){
							methodArgs = new Object[len];
							for(int i = 0; i < len; ++i){
								methodArgs[i] = args.get(i);
							}
						}
					}
					// invokeBridge confirms or cancels the result
					invokeBridge(result, objName, methodName, methodArgs);
				}catch(Exception e){
					e.printStackTrace();
					result.cancel();
				}
				// Returning true marks the prompt as handled, so WebView shows no dialog of its
				// own.
				return true;
			}
			// For an ordinary prompt, a single-line editor is pre-filled with the default value.
			// The positive button returns the typed text, and the neutral button cancels.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("")
			 .setMessage(message);
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			b.setView(et).setPositiveButton("", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						result.confirm(et.getText().toString());
					}
			}).setNeutralButton("", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						result.cancel();
					}
			});
			// Every key is consumed, back included, so the result stays pending until one of the
			// buttons is pressed.
			b.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
					return true;
				}
			});
			b.create().show();
			return true;
		}

		@Override
		public boolean	onJsBeforeUnload(WebView view, String url, String message, JsResult result){
			return super.onJsBeforeUnload(view, url, message, result);
		}

	}

    /**
     * Each download url is handed to whatever activity handles ACTION_VIEW, started from
     * currentView's context. Any exception, such as no matching activity, is silently ignored.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){
            try{
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Context context = currentView.getContext();
                context.startActivity(intent);
            }catch(Exception ex){
            }
        }
    };

    //html event handler onclick="window.prompt('MyApp:'+JSON.stringify({obj: 'smc', func: 'startCardReading', args: []}))"
}
