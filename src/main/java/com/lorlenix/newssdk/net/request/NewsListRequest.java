/*
 * Requests a page of news and caches the parsed items. The caller chooses the HTTP method, and
 * Params supplies both the URL and the post parameters. The base request parses the body through
 * NewsItemJsonParserUtils, so ad entries and articles arrive in one list. The database write runs
 * on a separate thread.
 */
package com.lorlenix.newssdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.db.manager.NewsCacheManager;
import com.lorlenix.newssdk.net.parse.NewsItemJsonParserUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 新闻资源请求.
 **/
public class NewsListRequest extends LYBaseRequest<List<NewsItem>> {
	private Response.Listener<List<NewsItem>> mListener;
	private Params mParams;

	public NewsListRequest(int methodType, Params params, Response.Listener<List<NewsItem>> listener, Response.ErrorListener errorListener) {
		super(methodType, params.getUrl(), errorListener);
		mListener = listener;
		mParams = params;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected List<NewsItem> parse(String json) {
		List<NewsItem> list = null;
		try {
			list = NewsItemJsonParserUtils.getInstance().parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void updateDB(final List<NewsItem> list) {
		// Null or empty results leave the cache untouched.
		if(list == null || list.size() ==0) return;
		// The thread is started and not awaited, so the listener may receive the list before the
		// insert and trim finish.
		new Thread(new Runnable() {
			public void run() {
				NewsCacheManager newscachemanager = NewsCacheManager.getInstance();
				newscachemanager.insertList(list);
				// Runs after the insert on the same thread, so the trim sees the new items.
				newscachemanager.deleteBeyondNewsItem(list);
			}
		}).start();
	}

	@Override
	protected void updateCache(List<NewsItem> response) {
		super.updateCache(response);
	}

	@Override
	protected void saveTimeStamp() {
		// The news parser's saveVersion is empty, so this stores nothing.
		NewsItemJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected Response.Listener<List<NewsItem>> getListener() {
		return mListener;
	}
	
	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// Volley reads these for the body of POST and PUT requests; a null Params falls back to
		// Volley's default.
		return (mParams == null) ? super.getParams() : mParams.getPostParams();
	}


}
