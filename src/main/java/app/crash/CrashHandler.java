/*
 * Installs itself as the process-wide default handler for uncaught exceptions, and init must run
 * first because it stores the context used throughout and saves the previous handler. On a crash
 * it starts an ExitNotifier thread and blanks a set of cached user preference values. It then
 * gathers the app version and the Build fields into deviceInfo and appends the full stack trace,
 * including the cause chain. The report is recorded, logged and written to a timestamped file on
 * external storage, after which the process sleeps and kills itself.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;

import app.prefs.PreferenceStore;
import app.web.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught
 * Exception的时候,由该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {


	/**
	 * Keys are added on each crash, and a later put replaces an earlier value with the same key;
	 * nothing here clears the map.
	 */
	public Map<String, String> deviceInfo = new HashMap<String, String>();

	/**
	 * The time part uses hyphens instead of colons, so the formatted text can go straight into a
	 * file name such as crash<date HH-mm-ss>.txt.
	 */
	public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

	/**
	 * Saved by init and called only when handled stays false and a handler was saved.
	 */
	public Thread.UncaughtExceptionHandler defaultHandler;
	
	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	public static CrashHandler instance = new CrashHandler();
	public Context context;

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// Must be read before the next line replaces it, otherwise the saved handler would be this
		// object itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = false;
		if (ex != null) {
			handled = true;
			// Runs at the same time as the report below, on its own thread with its own Looper.
			new ExitNotifier(this).start();			
	
			
			// Each put stores an empty string, replacing whatever was cached under these keys
			// before the report is built.
			PreferenceStore.getInstance(context).putUserValue("templateVersion", "");
			PreferenceStore.getInstance(context).putUserValue("menuVersion", "");
			PreferenceStore.getInstance(context).putUserValue("homeData", "");
			PreferenceStore.getInstance(context).putUserValue("commenmenus", "");

			PreferenceStore.getInstance(context).putUserValue("lc_template", "");
			PreferenceStore.getInstance(context).putUserValue("citygrid", "");
			PreferenceStore.getInstance(context).putUserValue("homelist", "");

			PreferenceStore.getInstance(context).putUserValue("my_top", "");
			PreferenceStore.getInstance(context).putUserValue("my_mid", "");

			PreferenceStore.getInstance(context).putUserValue("elder", "");
			PreferenceStore.getInstance(context).putUserValue("menu", "");

			// 收集设备参数信息
			Context ctx = context;
			try {
				PackageManager pm = ctx.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "null"
							: pi.versionName;
					String versionCode = pi.versionCode + "";
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
			// Reads every declared field of Build by reflection; a field whose read or toString
			// throws, for example a null value, is skipped by the empty catch.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get(null).toString());
					String msg = (field.getName() + " : " + field.get(null));
				} catch (Exception e) {
				}
			}

			// Each entry becomes a key=value line ending in CRLF, in HashMap order, which is not
			// defined.
			StringBuffer error = new StringBuffer();
			for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				error.append(key + "=" + value + "\r\n");
			}

			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);

			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			// Walks the cause chain, printing each cause's trace in turn until getCause returns
			// null.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();

			String result = writer.toString();
			error.append(result);
			// Only the stack trace text goes to RecordManager; the log and the file also get the
			// device lines.
			RecordManager.getInstance(context).addException(result);
			AppLogger.log("ERROR", error.toString());

			try {
				String time = dateFormat
						.format(Calendar.getInstance().getTime());

				String fileName = "crash" + time + ".txt";

				// When external storage is not mounted, the file step is skipped and the report
				// exists only in the log and the record.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/intelligenceportal/examplevendor/log/crash/";
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Opened in append mode, so a second crash within the same second adds to the
					// same file.
					FileOutputStream fos = new FileOutputStream(path + fileName,
							true);
					fos.write(error.toString().getBytes());
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				AppLogger.log("CrashHandler",
						"an error occured while writing file...", e);
			}

		}

		// handled is set to true whenever ex is non-null, so the previous handler is reached only
		// for a null ex.
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The two-second pause gives the ExitNotifier thread time to show its toast and
				// finish the activities before the process is killed.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

	}

}
