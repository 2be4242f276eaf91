/*
 * Base for list row holders: a subclass overrides initHolder to find a row's views and return
 * itself, and overrides bindHolder to fill those views from a NewsItem. The base versions do
 * nothing, and the base initHolder returns null.
 */
package com.lorlenix.newssdk.adapter;

import android.content.Context;
import android.view.View;

import com.lorlenix.newssdk.bean.NewsItem;

public class BaseViewHolder {

    protected Context mContext;
    protected View mView;

    public BaseViewHolder() {
    }

    public BaseViewHolder initHolder(Context context, View view, int viewType) {
        return null;
    }

    public void bindHolder(NewsItem bean, int viewType) {

    }

}
