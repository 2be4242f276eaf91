/*
 * Parses the news list response into NewsItem beans, where each element is either an ad or an
 * article. An element carrying an "ad_fmobi" object becomes an AdItem built by AdNativeParserUtils
 * from the first entry of its "adspace" array. Any other element becomes a plain NewsItem with
 * channel, id, title, URL, source, time, provider and image URLs. Decryption follows the same
 * DES2016 rule as the channel parser. saveVersion is empty, so news timestamps are never
 * persisted.
 */
package com.lorlenix.newssdk.net.parse;

import android.util.Log;

import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.utils.AESEncryptUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsItemJsonParserUtils extends LYBaseJsonParserUtils<NewsItem> {
	private static final String TAG = "NewsItemJsonParserUtils";
	private static NewsItemJsonParserUtils sInstance = new NewsItemJsonParserUtils();

	public static NewsItemJsonParserUtils getInstance() {
		return sInstance;
	}

	@Override
	public List<NewsItem> parseJson(String json) throws JSONException {
		Log.d(TAG, "content:" + json);
		return super.parseJson(json);
	}

	protected String decoder(String dataJsonString) {
		return AESEncryptUtil.decoderByDES2016(dataJsonString);
	}

	/**
	 * Assigning AdItem to the NewsItem variable requires AdItem to be a NewsItem, so both kinds
	 * travel in one list.
	 */
	public NewsItem creatBean(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		int ntype = jsonObject.optInt("ntype");
		NewsItem item;
		// The presence of "ad_fmobi" alone decides the branch; ntype is copied in both cases but
		// does not choose between them.
		JSONObject adJsonObject = jsonObject.optJSONObject("ad_fmobi");
		if (adJsonObject != null) {
			// Only element 0 of "adspace" is parsed; any further ad spaces are ignored.
			JSONArray dataArray = adJsonObject.optJSONArray("adspace");
			// An ad without its space stays an empty ad, so the rest of the list is still read.
			item = dataArray != null && dataArray.length() > 0
					? AdNativeParserUtils.getInstance().parseAdItem(dataArray.getString(0))
					: new AdItem();
			item.setNtype(ntype);
		} else {
			item = new NewsItem();
			item.setChannel(jsonObject.optInt("cid"));
			item.setNtype(ntype);
			item.setNid(jsonObject.optLong("nid"));
			item.setTitle(jsonObject.optString("title"));
			item.setUrl(jsonObject.optString("url"));
			item.setSource(jsonObject.optString("source"));
			item.setCtime(jsonObject.optLong("ctime"));
			item.setImgcount(jsonObject.optInt("imgcount"));
			item.setProvider(jsonObject.optString("provider"));

			// The image list is set only when "imgs" exists, so items without it keep whatever
			// default NewsItem holds.
			JSONArray dataArray = jsonObject.optJSONArray("imgs");
			if (dataArray != null) {
				ArrayList<String> imgs = new ArrayList<String>();
				for (int i = 0; i < dataArray.length(); i++) {
					String img = dataArray.getString(i);
					imgs.add(img);
				}
				item.setImgs(imgs);
			}
		}
		return item;
	}

	/**
	 * Left empty, so NewsListRequest.saveTimeStamp has no lasting effect.
	 */
	@Override
	public void saveVersion(long version) {
	}
}
