/*
 * Fetches banner ads with a normal-priority GET to the URL from RequestParams and parses the
 * response through the shared BannerADJsonParserUtils instance. A non-empty result is stored
 * through BeanUtil, and saveTimeStamp has the same parser record its version. Errors go to the
 * inherited mDefaultErrorListener.
 */
package org.jz.fl.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jz.fl.bean.BannerAdBean;
import org.jz.fl.net.parser.BannerADJsonParserUtils;
import org.jz.fl.utils.BeanUtil;

/**
 * 获取广告数据
 */
public class BannerADRequest extends LYBaseRequest<List<BannerAdBean>> {

	private Response.Listener<List<BannerAdBean>> mListener;

	public BannerADRequest(RequestParams params,Response.Listener<List<BannerAdBean>> listener) {
		super(Method.GET,params.getUrl(),mDefaultErrorListener);
		mListener = listener;
	}

	@Override
	public Request.Priority getPriority() {
		return Request.Priority.NORMAL;
	}

	@Override
	protected List<BannerAdBean> parse(String json) {
		// A JSONException is printed and swallowed, so malformed input yields null instead of an
		// exception.
		List<BannerAdBean> list = null;
		try {
			list = BannerADJsonParserUtils.getInstance().parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void updateDB(List<BannerAdBean> response) {
		// Null or empty results return before any write, so a failed fetch leaves the stored
		// banners unchanged.
		if (null == response || response.isEmpty()) {
			return;
		}

		// An empty list is written before the new one, and both writes use the identical key.
		BeanUtil.getInstance().saveBean(new ArrayList<BannerAdBean>(), "banner_ad_bean_list_fl");
		BeanUtil.getInstance().saveBean(response, "banner_ad_bean_list_fl");
	}

	@Override
	protected void saveTimeStamp() {
		BannerADJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected Response.Listener<List<BannerAdBean>> getListener() {
		return mListener;
	}

}
