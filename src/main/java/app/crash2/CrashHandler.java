package app.crash2;

import android.content.Context;

import java.io.PrintStream;

/**
 * 处理全局异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** The handler installed before this one (the crash report of app.crash). */
    public Thread.UncaughtExceptionHandler previous;

    /**
     * Becomes the default uncaught-exception handler for every thread, in front of the one
     * installed before. context is not used.
     */
    public static void install(Context context) {
        CrashHandler crashHandler = new CrashHandler();
        crashHandler.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Prints the stack trace, then hands the exception to the earlier handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        thread.getId();
        throwable.getMessage();
        throwable.getStackTrace();
        PrintStream out = System.out;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
