package com.dorratro.reward.bean;

import org.jz.virtual.bean.AppInfo;

/**
 * Extends AppInfo, as SplashAdBean does, so a banner can be opened or downloaded like an app.
 */
public class BannerADBean extends AppInfo {
	private String image;
	/**
	 * 0 shows it in the top banner, 1 in the bottom one.
	 */
	private int type;
	private String appVersionCode;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
}
