/*
 * Serializable description of an app update: the APK url, the version name and code, notes, size,
 * MD5, and the local path of the APK. Each value is a plain field read and written through getter
 * and setter pairs, with no checks.
 */
package org.jz.virtual.bean;

import java.io.Serializable;

public class AppUpItem implements Serializable {
    private String mUrl;
    private String mVersionName;
    private int mVersionCode;
    private String mInfo;
    private String mLocalApkPath;
    private String mApkSize;
    private String mMd5;

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public void setVersionCode(int mVersion) {
        this.mVersionCode = mVersion;
    }

    public String getApkUrl() {
        return mUrl;
    }

    public void setApkUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getUpdateInfo() {
        return mInfo;
    }

    public void setUpdateInfo(String mInfo) {
        this.mInfo = mInfo;
    }
    
    public String getApkSize() {
        return mApkSize;
    }

    /**
     * The setter is spelled setAPkSize while the getter is getApkSize; callers must use both names
     * as written.
     */
    public void setAPkSize(String mSize) {
        this.mApkSize = mSize;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    /**
     * Paired with getLoacalApkPath below, which is spelled differently from this setter.
     */
    public void setLocalApkPath(String mFilePath) {
        this.mLocalApkPath = mFilePath;
    }
    
    public String getLoacalApkPath() {
        return mLocalApkPath;
    }
}
