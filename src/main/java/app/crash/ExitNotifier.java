/*
 * Thread started by CrashHandler that prepares its own Looper so a Toast can show off the main
 * thread, displays a crash notice, asks the application to finish all activities, then loops.
 */
package app.crash;

import android.os.Looper;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;

/**
 * 程序异常时,提示并退出程序
 */
public class ExitNotifier extends Thread {

	public final CrashHandler crashHandler;

	public ExitNotifier(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出.",
				Toast.LENGTH_SHORT).show();
		IpApplication.getInstance().finishAllActivities();
		Looper.loop();
	}
}
