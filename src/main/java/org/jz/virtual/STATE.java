package org.jz.virtual;

/**
 * Switches the host sets at start-up.
 */
public class STATE {
    // 下载完成时是否提示
    public static boolean DOWNLOAD_TOAST = true;
}
