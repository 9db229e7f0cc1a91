package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
    /**
     * The app's folder on external storage.
     */
    private static final String APP_DIRECTORY = "im.app/";

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The path of fileName in the folder of the given type.
     */
    public static String getWritePath(String fileName, StorageType type) {
        File directory = new File(Environment.getExternalStorageDirectory(), APP_DIRECTORY + type.getStoragePath());
        return new File(directory, fileName).getPath();
    }
}
