package org.jz.virtual.bean;

import java.io.Serializable;

/**
 * One statistics record (start-up or app event). Cached in BeanUtil until it is sent.
 */
public class StatisticsBean implements Serializable {
    private String ip;
    private String imei;
    private String mac;
    private long launchtime;
    private String ch;
    private String app_ver;
    private String clienttype;
    private String libVersion;
    private String deviceName;
    private String osVersion;
    private String curFlag;
    private String pkname;
    private String auditType;
    private String auditStatus;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getLaunchtime() {
        return launchtime;
    }

    public void setLaunchtime(long launchtime) {
        this.launchtime = launchtime;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getClienttype() {
        return clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public String getLibVersion() {
        return libVersion;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getCurFlag() {
        return curFlag;
    }

    public void setCurFlag(String curFlag) {
        this.curFlag = curFlag;
    }

    public String getPkname() {
        return pkname;
    }

    public void setPkname(String pkname) {
        this.pkname = pkname;
    }

    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
