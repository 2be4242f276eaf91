/*
 * Parses the channel list response into ChannelItem beans through the base parser's envelope
 * handling. It decrypts the payload with the DES2016 decoder when the response is flagged as
 * encrypted. It also persists the list timestamp under a fixed preference key.
 */
package com.lorlenix.newssdk.net.parse;

import android.util.Log;

import com.lorlenix.newssdk.bean.ChannelItem;
import com.lorlenix.newssdk.utils.AESEncryptUtil;
import com.lorlenix.newssdk.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelJsonParserUtils extends LYBaseJsonParserUtils<ChannelItem> {
	private static final String TAG = "ChannelJsonParserUtils";
	/**
	 * Created eagerly, so every caller shares the same instance and its mTimestamp.
	 */
	private static ChannelJsonParserUtils sInstance = new ChannelJsonParserUtils();

	public static ChannelJsonParserUtils getInstance() {
		return sInstance;
	}

	@Override
	public List<ChannelItem> parseJson(String json) throws JSONException {
		Log.d(TAG, "content:" + json);
		return super.parseJson(json);
	}

	/**
	 * Called by the base getData only when the response's "encrypt" field is 1.
	 */
	protected String decoder(String dataJsonString) {
		return AESEncryptUtil.decoderByDES2016(dataJsonString);
	}

	@Override
	public ChannelItem creatBean(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		ChannelItem item = new ChannelItem();
		item.setId(jsonObject.optInt("id"));
		item.setName(jsonObject.optString("name"));
		// The server's "sort" field becomes the channel order that ChannelListRequest later
		// compares and extends.
		item.setOrder(jsonObject.optInt("sort"));
		item.setSelected(jsonObject.optBoolean("isselect"));
		item.setIsTop(jsonObject.optBoolean("istop"));
		item.setIsNew(jsonObject.optBoolean("isnew"));
		return item;
	}
	
	public void saveVersion(long version) {
		// Stores the timestamp read from the last parsed payload; the base saveVersion() supplies
		// it.
		PreferanceUtil.setNoRecoveryLong("timestamp_channel_list", version);
	}

}
