/*
 * Routes a module-open request through a message code. dispatch records the title under the code,
 * then either sends the code straight to the application's UI handler or first opens a password
 * check screen. The router's own handler opens the module for any recorded code it receives.
 * getInstance creates the router lazily, and its map and last context are shared by all
 * dispatches.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.PasswordVerifyActivity;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util4.AppUtilsKt;

import java.util.HashMap;
import java.util.Map;

public class MessageRouter{
    public static   MessageRouter instance;
    public static MessageRouter getInstance() {
        if (instance == null) {
            instance = new MessageRouter();
        }
        return instance;
    }

    public Context context;
    public Map<Integer, String> pendingMessages = new HashMap<>();
    /**
     * No looper is given, so the handler runs on the thread that first calls getInstance, which
     * must have one; it opens modules with the context from the latest dispatch, not the one
     * passed with that code.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
            String title = pendingMessages.get(key);
            if (title == null || title.equals("")){
                return;
            }
            AppUtilsKt.openModule(context,title);
        }
    };
    public  void dispatch(String title, int msg, Context ctx){
        this.context = ctx;
        ZjsyApplication.instance.uiHandler = handler;
        pendingMessages.put(msg, title);
        ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule(title);
        // The password step is skipped when the user type is "1", even for modules flagged as
        // password-protected.
        if (module != null && "1".equals(module.getIsPassword()) && !"1".equals(ZjsyApplication.instance.getUserType2())) {
            // a module behind the password: the check screen sends msg once the password is right
            ctx.startActivity(new Intent(ctx, PasswordVerifyActivity.class).putExtra("verifyId", msg));
            return;
        }
        IpApplication.getInstance().uiHandler.sendEmptyMessage(msg);
    }

}
