/*
 * Installs a process-wide default handler for uncaught exceptions. The handler prints the stack
 * trace and then ends the app's own process.
 */
package app.crash2;

import android.content.Context;

/**
 * 处理全局异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static void install(Context context) {
        CrashHandler crashHandler = new CrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        thread.getId();
        throwable.getMessage();
        throwable.getStackTrace();
        // Kills the current process by its own pid, and System.exit(10) follows as a second way to
        // end it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
