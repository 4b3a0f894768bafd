/*
 * Tracks open activities in a stack kept in a lazily created static instance, with the newest on
 * top. currentActivity reads the top, and finishAll and finishUntil keep finishing and removing
 * the top through finishActivity until the stack is empty or a given class is reached.
 * isAppInBackground does not use the stack and asks the system for this process's importance.
 */
package app.util3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Stack;

public class ActivityStack {
    public static   ActivityStack   instance;
    public Stack<Activity> activities;


    public ActivityStack() {
        activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }


    /**
     * Returns null when the stack is empty, which the finishing loops use as their stop signal.
     */
    public Activity currentActivity() {
        Activity activity = null;
        if (activities != null && activities.size() > 0) {
            activity = activities.lastElement();
        }

        return activity;
    }


    public void finishAll(){
        while (activities.size() > 0) {
            if (activities.empty()) {
                continue;
            }
            Activity activity = currentActivity();
            if (null == activity) {
                break;
            }
            finishActivity(activity);
        }
    }


    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Removing after finish moves the top to the next activity, which finishAll and
            // finishUntil rely on to make progress.
            activities.remove(activity);
        }
    }

    public void finishUntil(Class<?> cls) {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                return;
            }
            // Exact class equality, so a subclass of cls does not stop the loop; if nothing
            // matches, every activity is finished.
            if (activity.getClass().equals(cls)) {
                return;
            }
            finishActivity(activity);
        }
    }

    /**
     * 判断当前app进程是否处于后台（importance 为 IMPORTANCE_BACKGROUND）
     * @param context 上下文对象
     * @return true后台，false其他情况
     */
    public static boolean isAppInBackground(Context context) {
        boolean result = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos == null) {
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo process : procInfos) {
            // Only the first process named after the package is checked; any other importance, no
            // match or a null list gives false.
            if (process.processName.equals(context.getPackageName())) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    result = true;
                }
                break;
            }
        }
        return result;
    }



}
