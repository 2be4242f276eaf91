/*
 * Record for one app in the virtual space, describing its source, download and display settings,
 * and load state. compareTo sorts records by display priority.
 */
package org.jz.virtual.bean;

import com.lorlenix.download.core.DownloadInfo;

import java.io.Serializable;
import java.util.List;

public class AppInfo implements Serializable, Comparable{

    public static final int SOURCE_TYPE_SYSTEM = 0;
    public static final int SOURCE_TYPE_THIRD = 1;
    public static final int SOURCE_TYPE_INTERFACE = 2; // 由接口添加的分身
    public static final int SOURCE_TYPE_SYSTEM_ADD = 3; // 由第三方添加的系统应用
    public static final int SOURCE_TYPE_THIRD_ADD = 4; // 由第三方添加的第三方应用

    public static final int LOAD_TYPE_HALF = 0;
    public static final int LOAD_TYPE_COMPLETE = 1;
    public static final int LOAD_TYPE_SHORTCUT = 2;

    /**
     * The -1 and -2 defaults differ, so an unset id never equals an unset netId.
     */
    public int id = -1;
    // 兼容两个接口的ID，一条数据只保存一个
    public int netId = -2;
    public String packageName;
    public int grade;
    public int useCount;
    public int cloneCount;
    public String name;
    public AppBitmap icon;
    public String fileSize;
    public String fileSizeM;
    public String downloadUrl;
    public String downloadPath;
    public DownloadInfo downloadInfo;
    public String url;
    public String intro;
    public String app_ver_name;
    public String app_ver_code;
    public String description;
    public boolean fastOpen = false;
    public boolean isFirstOpen = true;
    // 是否可删除，默认认为可以删除
    public int mDeleteble = 1;
    // 显示顺序
    public int mDisplayPriority = 10000;
    // 1：线上，需要统计；0：线下，不需要统计；
    public int isOnline = 1;

    // 0为APK不允许在wifi环境预下载，1为预下载
    public int wifiable = 1;

    // 是否建立快捷方式，默认为-1，即不控制
    public int shortcut = -1;
    /**
     * Prefix for a per-app preference key.
     */
    public String keyUpdateCycle = "key_update_cycle_";


    public int intervalKey;
    public int sourceType;
    public String path;
    public int wakeUp;
    public int openType;
    public int sort;
    public List<String> adImages;
    public String mIconUrl;

    /**
     * Negative values mark an app that was only partly read.
     */
    public int state = -1; // 0: 成功读取 <0: 残缺应用
    public int loadType = 0; // 0: 占坑应用 1: 完整应用

    @Override
    public int compareTo(Object o) {
        if (o instanceof AppInfo) {
            AppInfo appBean = (AppInfo) o;
            return this.mDisplayPriority - appBean.mDisplayPriority;
        }
        return 0;
    }
}
