package org.jz.virtual.utils;

/**
 * Folder names under external storage: the app's root folder and its download folder
 * (the same folders as the host's UpgradeHelper.ROOT_PATH / DOWNLOAD_PATH).
 */
public class PATH {
    public static final String ROOT_PATH = "Reward";
    public static final String DOWNLOAD_PATH = "download";
}
