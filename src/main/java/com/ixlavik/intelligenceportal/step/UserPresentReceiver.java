/*
 * When its broadcast arrives, scans the running tasks for one whose top activity is
 * NewMainActivity. At the first match it starts NewMainActivity with the brought-to-front and
 * new-task flags to return it to the foreground. Any exception is printed and swallowed.
 */
package com.ixlavik.intelligenceportal.step;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;

import java.util.List;

public class UserPresentReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
    		NewMainActivity activity = NewMainActivity.instance;
    		ActivityManager am = (ActivityManager) IpApplication.getInstance().
    				getSystemService(android.content.Context.ACTIVITY_SERVICE);
    		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(Integer.MAX_VALUE);
    		for (int i = 0; i < runningTasks.size(); i++) {
    			// The task list is fetched again on each pass, and the full class name is
    			// compared.
    			String topActivityName = am.getRunningTasks(Integer.MAX_VALUE).get(i).topActivity.getClassName();
                if(topActivityName.equals(NewMainActivity.class.getName())){
                	// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
                	// receiver's context, not an activity.
                	Intent in = new Intent(activity,NewMainActivity.class);
                	in.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                	in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	context.startActivity(in);
                	break;
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	

	}

}
