/*
 * Collects query and post parameters for one request and builds its full GET URL. Each add or put
 * method stores a value in mGetParams under a key from RequestConstants, nearly always after
 * passing it through AESEncryptUtil.encoderByDES, and most of them skip empty input. getUrl then
 * joins the base URL chosen by isTest, the API path from ServerApi and the stored pairs, and
 * appends a sig pair computed over those pairs. Post data is kept in a separate map and never
 * enters the URL. Values must be added before getUrl is called, because it reads the map at that
 * moment.
 */
package org.jz.fl.net.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.jz.fl.activity.BaseApplication;
import org.jz.fl.net.ServerApi;
import org.jz.fl.utils.AESEncryptUtil;
import org.jz.fl.utils.ChannelUtil;
import org.jz.fl.utils.PlatformUtils;
import org.jz.fl.utils.TaoBaoKeUtil;

public class RequestParams {
	private static final String LOGTAG = "RequestParams";
	private static final String TYPE_BROWSER = "0";
	/**
	 * Supplies the API path that sits between the base URL and the query string.
	 */
	private ServerApi mServerApi;
	/**
	 * Keyed by parameter name, so adding the same key twice keeps only the later value. A HashMap
	 * has no fixed iteration order, so the order of pairs in the URL does not follow call order.
	 */
	private HashMap<String, String> mGetParams;
	private HashMap<String, String> mPostParams;
	private String mKeyword = "";

	public RequestParams(ServerApi serverApi) {
		mServerApi = serverApi;
		mGetParams = new HashMap<String, String>();
		mPostParams = new HashMap<String, String>();
	}

	/**
	 * Nothing is stored unless both key and value are non-empty, and what is stored is the encoded
	 * form, not the input.
	 */
	public void putValue(String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			String valueDES = AESEncryptUtil.encoderByDES(value);
			mGetParams.put(key, valueDES);
		}
	}

	private String getValue(String key) {
		return mGetParams.get(key);
	}

	public void addChannel(Context context) {
		String channel = ChannelUtil.getChannelCode(context);
		if (!TextUtils.isEmpty(channel)) {
			channel = AESEncryptUtil.encoderByDES(channel);
			mGetParams.put(RequestConstants.CHANNEL, channel);
		}
	}

	public void addImei(Context context) {
		String imei = PlatformUtils.getImei(context);
		if (!TextUtils.isEmpty(imei)) {
			imei = AESEncryptUtil.encoderByDES(imei);
			mGetParams.put(RequestConstants.IMEI, imei);
		}
	}

	public void addAppVersion() {
		String appVersion = PlatformUtils.getVersion();
		if (!TextUtils.isEmpty(appVersion)) {
			appVersion = AESEncryptUtil.encoderByDES(appVersion);
			mGetParams.put(RequestConstants.APP_VER, appVersion);
		}
	}

	public void addPkGName(Context context) {
		String pkgName = context.getPackageName();
		if (!TextUtils.isEmpty(pkgName)) {
			pkgName = AESEncryptUtil.encoderByDES(pkgName);
			mGetParams.put(RequestConstants.PKG_NAME, pkgName);
		}
	}

	public void addAppVersionCode() {
		String versionCode = Integer.toString(PlatformUtils.getVersionCode());
		if (!TextUtils.isEmpty(versionCode)) {
			versionCode = AESEncryptUtil.encoderByDES(versionCode);
			mGetParams.put(RequestConstants.APP_VER_CODE, versionCode);
		}
	}

	public void addModel() {
		String model = PlatformUtils.getModel();
		if (!TextUtils.isEmpty(model)) {
			model = AESEncryptUtil.encoderByDES(model);
			mGetParams.put(RequestConstants.MODEL, model);
		}
	}

	/**
	 * The only value stored exactly as given, without encoding.
	 */
	public void addEncrypt() {
		mGetParams.put("encrypt", "0");
	}

	/**
	 * Uses the same model string as addModel, so MODEL and DEVICE_NAME carry equal values.
	 */
	public void addDeviceName(){
		String model = PlatformUtils.getModel();
		if (!TextUtils.isEmpty(model)) {
			model = AESEncryptUtil.encoderByDES(model);
			mGetParams.put(RequestConstants.DEVICE_NAME, model);
		}
	}
	
	/**
	 * Always sends the encoded form of TYPE_BROWSER, which is "0".
	 */
	public void addClentType() {
		String requestType = AESEncryptUtil.encoderByDES(TYPE_BROWSER);
		mGetParams.put(RequestConstants.CLIENT_TYPE, requestType);
	}

	public String getUrl() {
		StringBuffer urlBuffer = new StringBuffer();
		String serverUrl = getServerUrl();
		String apiUrl = getApiUrl();
		urlBuffer.append(serverUrl);
		urlBuffer.append(apiUrl);
		urlBuffer.append(getHttpGetParamUrl());
		// Spaces are removed from the finished URL, after the signature has already been computed
		// over the parameter text.
		return urlBuffer.toString().replace(" ", "");
	}

	public String getServerUrl() {
		boolean isTest = isTest();
		return getServerUrl(isTest);
	}

	public static boolean isTest() {
		// Only debuggable builds let a marker file on external storage switch to the test server.
		if ((BaseApplication.getInstance().getApplicationInfo().flags
				& ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
			return false;
		}
		// The marker file is the external storage root joined with TEST_FILE_PATH, and only its
		// existence is checked.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + RequestConstants.TEST_FILE_PATH;
		File file = new File(path);
		return file.exists();
	}

	private String getServerUrl(boolean isTest) {
		String serverUrl;
		if (isTest) {
			serverUrl = RequestConstants.SERVER_URL_TEST;
		} else {
			serverUrl = RequestConstants.SERVER_URL;
		}
		return serverUrl;
	}

	private String getApiUrl() {
		return mServerApi.getUrl();
	}

	private String getHttpGetParamUrl() {
		StringBuffer paramUrlBuffer = new StringBuffer();
		String httpGetParams = getHttpGetParams();
		// With no parameters the URL ends at the API path. Otherwise the query starts with
		// CONNECTOR, not CONNECTOR_GET, so the base plus the path must already open the query
		// string.
		if (TextUtils.isEmpty(httpGetParams)) {
			return "";
		}
		paramUrlBuffer.append(RequestConstants.CONNECTOR);
		paramUrlBuffer.append(httpGetParams);
		return paramUrlBuffer.toString();
	}

	private String getHttpGetParams() {
		if (mGetParams.isEmpty()) {
			// Returning null here, not a string, tells getHttpGetParamUrl to add nothing at all.
			return null;
		}
		StringBuffer httpGetParams = new StringBuffer();
		String key = "";
		String value = "";
		String valueParam = "";
		for (Iterator<String> iterator = mGetParams.keySet().iterator(); iterator
				.hasNext();) {
			key = (String) iterator.next();
			value = getValue(key);
			valueParam = getGetParam(key, value);
			if (!TextUtils.isEmpty(valueParam)) {
				httpGetParams.append(valueParam);
				httpGetParams.append(RequestConstants.CONNECTOR);
			}
		}
		// Drops the trailing CONNECTOR left by the loop, so "a=1&b=2&" becomes "a=1&b=2" before
		// signing.
		httpGetParams = httpGetParams.deleteCharAt(httpGetParams.length() - 1);
		// The signature is computed over the joined pairs exactly as built, in map order, and is
		// then appended as one more pair.
		addSignature(httpGetParams);
		return httpGetParams.toString();
	}

	private String getGetParam(String key, String value) {
		StringBuffer param = new StringBuffer();
		// Returning "" makes getHttpGetParams leave this pair out.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return "";
		}

		param.append(key);
		param.append(RequestConstants.EQUALITY_SIGN);
		param.append(value);
		return param.toString();
	}

	public void addPostData(String key, String value) {
		// Only an empty key is rejected. A null or empty value is still stored, and post values
		// are not encoded.
		if (!TextUtils.isEmpty(key))
			mPostParams.put(key, value);
	}

	public HashMap<String, String> getPostParams() {
		// Returns the live map, so changes the caller makes to it affect this object.
		return mPostParams;
	}

	private void addSignature(StringBuffer requestParams) {
		// For params "a=1&b=2" the buffer becomes "a=1&b=2&sig=" followed by the encoded form of
		// "a=1&b=2".
		if (!TextUtils.isEmpty(requestParams)) {
			String requestParamStr = AESEncryptUtil.encoderByDES(requestParams
					.toString());
			requestParams.append(RequestConstants.CONNECTOR);
			String param = getGetParam(RequestConstants.SIGNATURE,
					requestParamStr);
			requestParams.append(param);
		}
	}

	public void addCat(String cat) {
		if (!TextUtils.isEmpty(cat)) {
			String catDES = AESEncryptUtil.encoderByDES(cat);
			mGetParams.put(RequestConstants.CAT, catDES);
		}
	}

	public void addParentCat(String parentCat) {
		if (!TextUtils.isEmpty(parentCat)) {
			String parentCatDES = AESEncryptUtil.encoderByDES(parentCat);
			mGetParams.put(RequestConstants.PCAT, parentCatDES);
		}
	}

	public void addItemId(String itemId) {
		if (!TextUtils.isEmpty(itemId)) {
			String parentCatDES = AESEncryptUtil.encoderByDES(itemId);
			mGetParams.put(RequestConstants.ITEM_ID, parentCatDES);
		}
	}

	public void addCouponUrl(String couponUrl) {
		if (!TextUtils.isEmpty(couponUrl)) {
			String parentCatDES = AESEncryptUtil.encoderByDES(couponUrl);
			mGetParams.put(RequestConstants.COUPON_URL, parentCatDES);
		}
	}

	public void addQueryKeyword(String name) {
		if (!TextUtils.isEmpty(name)) {
			String nameDES = AESEncryptUtil.encoderByDES(name);
			mGetParams.put(RequestConstants.KEYWORD, nameDES);
		}
	}

	public void addPageSize(String pageSize) {
		if (!TextUtils.isEmpty(pageSize)) {
			String pageSizeDES = AESEncryptUtil.encoderByDES(pageSize);
			mGetParams.put(RequestConstants.PAGE_SIZE, pageSizeDES);
		}
	}

	public void addPageNum(int pageNum) {
		// String.valueOf never returns an empty string (0 gives "0"), so a page number is always
		// added.
		String pageNumStr = String.valueOf(pageNum);
		if (!TextUtils.isEmpty(pageNumStr)) {
			String pageNumDES = AESEncryptUtil.encoderByDES(pageNumStr);
			mGetParams.put(RequestConstants.PAGE_NUM, pageNumDES);
		}
	}

	public void addOsVersion() {
		String osVersion = PlatformUtils.getRELEASE();
		if (!TextUtils.isEmpty(osVersion)) {
			String osVersionDES = AESEncryptUtil.encoderByDES(osVersion);
			mGetParams.put(RequestConstants.OS_VERSION, osVersionDES);
		}
	}

	/**
	 * Unlike most add methods there is no empty check: the key is stored with whatever the encoder
	 * returns for the TaoBaoKeUtil value.
	 */
	public void addAppKEY() {
		String appKey = TaoBaoKeUtil.getInstance().getAppKey();
		String AppIdDES = AESEncryptUtil.encoderByDES(appKey);
		mGetParams.put(RequestConstants.APP_KEY, AppIdDES);
	}
	
	/**
	 * Same pattern as addAppKEY, also without an empty check.
	 */
	public void addAdzoneid(){
		String adzoneid = TaoBaoKeUtil.getInstance().getAdzoneid();
		String encoderByDES = AESEncryptUtil.encoderByDES(adzoneid);
		mGetParams.put(RequestConstants.ADZONEID, encoderByDES);
	}
	
	

}
