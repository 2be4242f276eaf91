/*
 * Handles a recommended-channel news list through NewsListRequest and, before storing it, tags
 * every item with channel 1.
 */
package com.lorlenix.newssdk.net.request;

import com.android.volley.Response;
import com.lorlenix.newssdk.bean.NewsItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendChannelNewsListRequest extends NewsListRequest {

    public RecommendChannelNewsListRequest(int method, RequestParams2016 params, Response.Listener<List<NewsItem>> listener, Response.ErrorListener errorListener) {
        super(method, params, listener, errorListener);
    }

    @Override
    protected void updateDB(List<NewsItem> data) {
        // Null or empty responses are not passed on, so the parent's store step runs only when
        // there is at least one item.
        if (null != data
                && data.size() != 0){
            ArrayList<NewsItem> newsList = new ArrayList<>();
            NewsItem newsItem = null;
            Iterator<NewsItem> iterator = data.iterator();
            while (iterator.hasNext()){
                newsItem = iterator.next();
                // These are the response's own item objects, changed in place, then gathered into
                // a fresh list for the parent.
                newsItem.setChannel(1);
                newsList.add(newsItem);
            }
            super.updateDB(newsList);
        }
    }
}
