/*
 * Writes one crash log per distinct stack trace to the external log directory, so that repeats of
 * the same crash update a single file instead of creating new ones. save renders the throwable and
 * each cause into one string and strips every parenthesised part, which removes the
 * "(File.java:42)" locations. It hashes the result with MD5 to get the file name. If the file
 * exists, it reads the occurrence count from its first line, deletes the file and writes a fresh
 * CrashSnapshot carrying the incremented count. Every failure is printed and swallowed, so save
 * never throws from its own I/O.
 */
package im.util.crash;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 崩溃信息存储工具类。
 */
class CrashSaver {

    public static final void save(Context context, Throwable ex, boolean forground) {
        // With no external storage there is nowhere to write, so the crash is dropped.
        if (!StorageUtil.isExternalStorageExist()) {
            return;
        }
        String stackTrace = "";
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Each cause's trace is appended after the top-level one until getCause returns null.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            // If rendering throws, stackTrace keeps its initial empty value and the method
            // continues.
            stackTrace = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stringWriter != null) {
                try {
                    stringWriter.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }

        // 去除堆栈信息中，行号信息。
        String api_md5 = stackTrace.replaceAll("\\([^\\(]*\\)", "");
        // 获取 MD5 作为文件名。
        String stack_file_name = MD5.getStringMD5(api_md5);

        // A null or empty hash gives no usable file name, so nothing is written.
        if (TextUtils.isEmpty(stack_file_name)) {
            return;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String date_str = formatter.format(curDate);
        // First occurrence is 1; an existing file raises it to its stored count plus one.
        int count = 1;
        File mFile;
        BufferedWriter bWriter = null;
        try {
            String temp = stack_file_name + ".crashlog";
            String filepath = StorageUtil.getWritePath(temp, StorageType.TYPE_LOG);
            mFile = new File(filepath);
            File pFile = mFile.getParentFile();
            if (!pFile.exists()) {
                pFile.mkdirs();
            }
            if (mFile.exists()) {
                // 读取已存储错误提示文件的 count 属性。
                LineNumberReader reader = null;
                try {
                    reader = new LineNumberReader(new FileReader(mFile));
                    String line = reader.readLine();
                    // The first line is expected as "count: N"; for "count: 3" the text after ':'
                    // is " 3", trimmed and parsed to 3, giving count 4. An empty file or an
                    // unparsable number throws, which is caught below, and count stays 1.
                    if (line.startsWith("count")) {
                        int pos = line.indexOf(":");
                        if (pos != -1) {
                            pos = pos + 1;
                            String count_str = line.substring(pos);
                            if (count_str != null) {
                                count = Integer.parseInt(count_str.trim()) + 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Deleting before rewriting keeps only the latest date and trace, with the
                // carried-over count.
                mFile.delete();
            }
            // 写入新的错误提示文件。
            mFile.createNewFile();
            // Append mode on the just-created empty file is the same as writing from the start.
            bWriter = new BufferedWriter(new FileWriter(mFile, true));
            String snapshot = CrashSnapshot.snapshot(context, forground, date_str, stackTrace, count);
            bWriter.append(snapshot);
            bWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bWriter != null) {
                try {
                    bWriter.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

}
