/*
 * Splash-screen ad data that extends AppInfo. It adds an image, a statistics URL, an md5 string, a
 * version code, a density, a display time and a weight. Each field is a plain property with a
 * getter and setter and no validation, so unset strings stay null and unset numbers stay zero.
 */
package com.dorratro.reward.bean;

import org.jz.virtual.bean.AppInfo;

public class SplashAdBean extends AppInfo{
	
	private String image;
	private String statisticsUrl;
	/**
	 *
	 * md5
	 */
	private String md5;

	/**
	 *版本号
	 */
	private String appVersionCode;
	/**
	 * Density is kept as a String, like appVersionCode, so any numeric comparison must parse it
	 * first.
	 */
	private String density;
	/**
	 * 闪屏时间
	 */
	private int time;
	/**
	 *广告权重
	 */
	private double weight;


	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getStatisticsUrl() {
		return statisticsUrl;
	}

	public void setStatisticsUrl(String statisticsUrl) {
		this.statisticsUrl = statisticsUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getDensity() {
		return density;
	}

	public void setDensity(String density) {
		this.density = density;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
