/*
 * Lists folders under the app's external-storage directory, each constant holding a relative path
 * that ends in a slash.
 */
package com.netease.nim.uikit.common.util.storage;

/**
 * 外部存储中应用目录下的各类文件夹。
 */
public enum StorageType {
    TYPE_LOG("log/");

    private final String storageDirectoryPath;

    StorageType(String storageDirectoryPath) {
        this.storageDirectoryPath = storageDirectoryPath;
    }

    public String getStoragePath() {
        return storageDirectoryPath;
    }
}
