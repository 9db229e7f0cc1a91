/*
 * Saves each uncaught exception through CrashSaver, then hands it to the default handler that was
 * set before install, so whatever handled crashes before still runs.
 */
package im.util.crash;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 未捕获异常处理：先用 CrashSaver 保存崩溃信息，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    /**
     * Installs the handler once per process; a later call, such as from a recreated activity,
     * leaves it as it is.
     */
    public static void install(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashHandler)) {
            // Keeps the application context rather than the calling activity, and remembers the
            // prior handler, which may be null.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(), current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // Fills process with this process's importance; anything other than IMPORTANCE_FOREGROUND
        // is saved as background.
        ActivityManager.getMyMemoryState(process);
        CrashSaver.save(context, ex,
                process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
