/*
 * Feeds a list of NewsItem rows to a NewNewsListView, choosing one of seven row layouts by each
 * item's ntype. Row views and holders come from NewsViewManager, and each holder is kept as its
 * view's tag so it can be reused. Data is bound only while the parent list is not measuring and
 * the refresh layout is idle, so until setRefreshLayout is called, rows are created but never
 * bound. Ad rows (ntype 30 or 31) send a show-tracking request with the tracking list on each
 * bind.
 */
package com.lorlenix.newssdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lorlenix.newssdk.adapter.manager.NewsViewManager;
import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.utils.AdUtil;
import com.lorlenix.newssdk.view.NewNewsListView;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsItem> mNewsList;
    private BGARefreshLayout mRefreshLayout;
    private List<String> mTtrackings;

    public NewsListAdapter(Context context, List<NewsItem> list, List<String> ttrackings) {
        this.mContext = context;
        this.mNewsList = list;
        this.mTtrackings = ttrackings;
    }

    @Override
    public int getCount() {
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public NewsItem getItem(int position) {

        return mNewsList != null && mNewsList.size() != 0 ? mNewsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A position past the list end uses the base type.
        if (position >= mNewsList.size()) {
            type = super.getItemViewType(position);
        } else {
            // Maps ntype codes to dense view types 0 to 6; for example, ntype 30 gives 5. Unlisted
            // codes get BaseAdapter's default type 0 and so share the recycled views of ntype 0.
            int ntype = mNewsList.get(position).getNtype();
            switch (ntype) {
                case 0: {
                    type = 0;
                    break;
                }
                case 4: {
                    type = 1;
                    break;
                }
                case 5: {
                    type = 2;
                    break;
                }
                case 6: {
                    type = 3;
                    break;
                }
                case 7: {
                    type = 4;
                    break;
                }
                case 30: {
                    type = 5;
                    break;
                }
                case 31: {
                    type = 6;
                    break;
                }
                default: {
                    type = super.getItemViewType(position);
                    break;
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 to 6.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItem bean = mNewsList.get(position);
        // Holders receive the raw ntype, not the mapped view type.
        int viewType = bean.getNtype();
        /**
         * 判断convertView是否为null，如果为null，则初始化convertView并
         * 构建一个holder,如果不为null可以直接利用
         */
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = NewsViewManager.getInstance(mContext).createView(bean);
            holder = NewsViewManager.getInstance(mContext).createHolder(bean, convertView);
            // 将holder与convertView进行绑定并且设置到convertView中
            convertView.setTag(holder);
        } else {

            // A recycled view gets its holder through the manager instead of building a new one.
            holder = NewsViewManager.getInstance(mContext).getHolderTag(bean, convertView);
        }
        /**
         * 对当前item的数据重新初始化
         */
        if (!((NewNewsListView) parent).isOnMeasure && mRefreshLayout != null
                && mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {

            // Binding is skipped while the list measures or is refreshing, so rows keep their
            // previous content until the next getView.
            holder.bindHolder(bean, viewType);

            // Each bind of an ad row reports a show again, including when the row scrolls back
            // into view.
            if (viewType == 30 || viewType == 31) {
                if (bean instanceof AdItem) {
                    AdUtil.getInstance().adShowTrackingRequest((AdItem) bean, mTtrackings, 1);
                }
            }
        }
        return convertView;
    }

    public void setRefreshLayout(BGARefreshLayout refreshlayout) {
        mRefreshLayout = refreshlayout;
    }

    public void addNewsItem(NewsItem bean) {
        // Appends to the end of the list. The adapter keeps the caller's list itself, and the view
        // changes only after notifyDataSetChanged.
        mNewsList.add(bean);
    }

    public void addNewsItem(List<NewsItem> list) {
        // Inserts the batch at the top and keeps its order; for example, existing [a] plus [b, c]
        // gives [b, c, a].
        mNewsList.addAll(0, list);
    }
}
