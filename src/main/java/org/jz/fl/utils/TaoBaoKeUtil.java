/*
 * Holds the app key, adzoneid and pid prefix in a singleton that is created on first use and
 * starts from built-in default values. Only adzoneid is persisted: the constructor loads any saved
 * value from PreferanceUtil, and setAdzoneid writes both the field and the preference file, while
 * appKey and pidPrefix go back to their defaults in a new process.
 */
package org.jz.fl.utils;

/**
 * 淘宝客基本配置信息获取
 */
public class TaoBaoKeUtil {

    private static TaoBaoKeUtil instance;

    private String appKey = "YOUR_APP_KEY";

    private String adzoneid = "YOUR_ADZONE_ID";

    private String pidPrefix = "mm_YOUR_PID_";

    private TaoBaoKeUtil(){
        // 仅在已保存过adzoneid时覆盖默认值
        String savedAdzoneid = PreferanceUtil.getAdzoneid();
        // A null read means nothing was saved, so the default stays; a saved empty string still
        // replaces it.
        if (savedAdzoneid != null) {
            adzoneid = savedAdzoneid;
        }
    }

    public static TaoBaoKeUtil getInstance(){
        if(instance == null){
            instance = new TaoBaoKeUtil();
        }
        return instance;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return this.appKey;
    }

    /**
     * 设置adzoneid
     * @param adzoneid
     */
    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
        PreferanceUtil.setAdzoneid(adzoneid);
    }

    public String getAdzoneid() {
        return this.adzoneid;
    }

    public void setPidPrefix(String pidPrefix) {
        this.pidPrefix = pidPrefix;
    }

    public String getPidPrefix() {
        return this.pidPrefix;
    }
}
