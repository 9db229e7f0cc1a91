/*
 * Builds the text of one crash log: a header of count, date, foreground flag, app version and
 * device, one "key: value" line each, followed by the stack trace.
 */
package im.util.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 崩溃文件内容：首行 "count: N" 由 CrashSaver 读回。
 */
class CrashSnapshot {

    static String snapshot(Context context, boolean foreground, String date, String stackTrace, int count) {
        StringBuilder text = new StringBuilder();
        text.append("count: ").append(count).append('\n');
        text.append("date: ").append(date).append('\n');
        text.append("foreground: ").append(foreground).append('\n');
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            text.append("version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        text.append("device: ").append(Build.MODEL).append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        text.append(stackTrace);
        return text.toString();
    }
}
