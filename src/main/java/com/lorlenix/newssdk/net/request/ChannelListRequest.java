/*
 * Requests the channel list and merges it into the local channel table. On the first request ever,
 * the local table is replaced by the server list. On later requests, channels missing from the
 * server are dropped. Channels new to the device are appended with orders after the highest local
 * order, and the table is rewritten. The base request runs the merge on the parse path before
 * delivering the list, then saves the channel timestamp recorded by the parser.
 */
package com.lorlenix.newssdk.net.request;

import com.android.volley.Response;
import com.lorlenix.newssdk.bean.ChannelItem;
import com.lorlenix.newssdk.db.manager.ChannleManager;
import com.lorlenix.newssdk.net.parse.ChannelJsonParserUtils;
import com.lorlenix.newssdk.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 频道请求.
 **/
public class ChannelListRequest extends LYBaseRequest<List<ChannelItem>> {
	private Response.Listener<List<ChannelItem>> mListener;
	private UpdataCallback mUpdataCallback;

	public ChannelListRequest(Params params, Response.Listener<List<ChannelItem>> listener, UpdataCallback updataCallback) {
		// Uses the shared default error listener, which only logs.
		super(Method.GET, params.getUrl(), mDefaultErrorListener);
		mListener = listener;
		mUpdataCallback = updataCallback;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected List<ChannelItem> parse(String json) {
		List<ChannelItem> list = null;
		try {
			list = ChannelJsonParserUtils.getInstance().parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void updateDB(List<ChannelItem> list) {
		// An empty or null list changes nothing and skips the update callback.
		if (list != null && list.size() != 0) {
			List<ChannelItem> localChannels = ChannleManager.getInstance().selectAll();
			// Defaults to true, so a device that has never stored channels takes the replace path
			// once.
			boolean firstRequestChannel = PreferanceUtil.getBoolean("first_request_channellist", true);
			if (firstRequestChannel) {
				ChannleManager.getInstance().clean();// 首次获取时清空
				ChannleManager.getInstance().insertList(list);
				PreferanceUtil.setBoolean("first_request_channellist", false);
			} else {
				// Example: local ids 1 (order 1) and 2 (order 3), server ids 2 and 5. Channel 2 is
				// kept, the max order is 3, and channel 5 is appended with order 4, giving [2, 5].
				ArrayList<ChannelItem> deleteOffLineChannels = deleteOffLineChannel(localChannels, list);
				// The max is taken over all local channels, including ones just dropped, so new
				// orders continue past them.
				int maxOrderId = getMaxOrderId(localChannels);
				List<ChannelItem> newlocalChannels = updateOnLineChannel(deleteOffLineChannels, list, maxOrderId);
				if (newlocalChannels != null && newlocalChannels.size() > 0) {
					// The table is cleared and refilled only when the merged list has entries.
					ChannleManager.getInstance().clean();
					ChannleManager.getInstance().insertList(newlocalChannels);
				}
			}

			if (mUpdataCallback != null) {
				mUpdataCallback.updata();
			}
		}
	}

	@Override
	protected void updateCache(List<ChannelItem> response) {
		super.updateCache(response);
	}

	@Override
	protected void saveTimeStamp() {
		// Persists the timestamp the channel parser recorded during parse.
		ChannelJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected Response.Listener<List<ChannelItem>> getListener() {
		return mListener;
	}

	private ArrayList<ChannelItem> deleteOffLineChannel(List<ChannelItem> localChannels, List<ChannelItem> seviceChannels) {
		ArrayList<ChannelItem> tempChannels = new ArrayList<ChannelItem>();
		// Keeps local entries, with their local order and selection, for ids that still appear on
		// the server.
		for (ChannelItem channel : localChannels) {
			for (ChannelItem seviceChannel : seviceChannels) {
				if (channel.getId() == seviceChannel.getId()) {
					tempChannels.add(channel);
				}
			}
		}
		return tempChannels;
	}

	private List<ChannelItem> updateOnLineChannel(List<ChannelItem> localChannels, List<ChannelItem> seviceChannels,int maxOrderId) {
		List<ChannelItem> newOnlineChannels = new ArrayList<ChannelItem>();
		// When nothing local survives, all server channels are taken as they are, with the
		// server's own orders.
		if(localChannels.size() == 0){
			localChannels.addAll(seviceChannels);
		}else{
			for (ChannelItem seviceChannel : seviceChannels) {
				boolean exitInLocal = false;
				for (ChannelItem channel : localChannels) {
					if (seviceChannel.getId() == channel.getId()) {
						exitInLocal = true;
						break;
					}
				}
				if (!exitInLocal) {
					// Each new channel gets the next order: with a max of 3, two new channels get
					// 4 and 5.
					seviceChannel.setOrder(++maxOrderId);
					newOnlineChannels.add(seviceChannel);
				}
			}
			localChannels.addAll(newOnlineChannels);
		}
		return localChannels;
	}

	private int getMaxOrderId(List<ChannelItem> localChannels) {
		// Starting at 1 means new channels get orders of at least 2, even if every local order is
		// lower.
		int max = 1;
		for (ChannelItem channel : localChannels) {
			if (channel.getOrder() > max) {
				max = channel.getOrder();
			}
		}
		return max;
	}

	public interface UpdataCallback {
		public void updata();
	}

}
