/*
 * Search screen with two views: the stored search history, filtered by the text being typed, and a
 * paged list of results. Each non-blank edit queries history on a worker thread, and a request
 * counter lets only the newest query's result replace the list on the UI thread. Starting a
 * search, from the button or a history tap, stores the keyword, hides both lists, shows the
 * loading view and requests with cursor 0. Loading more uses the last result's ctime as the cursor
 * and the keyword saved in mKeyword. Results live in mSearchNewsBeans, which is shared with the
 * adapter and sent whole to DetailsActivity on a tap.
 */
package com.lorlenix.newssdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.adapter.NewsListAdapter;
import com.lorlenix.newssdk.adapter.SearchHistoryAdapter;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.bean.SearchHistoryBean;
import com.lorlenix.newssdk.db.manager.NewsSearchHistoryManager;
import com.lorlenix.newssdk.net.NetInterfaceManager;
import com.lorlenix.newssdk.utils.Statistics;
import com.lorlenix.newssdk.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面。
 */

public class NewsSearchNewsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Cursor passed to requestSearch for a fresh search, and also the delay used when posting
     * history results.
     */
    public static final int ZERO = 0;
    private View mSearchHistoryView;
    private ListView mSearchHistoryListview;
    private TextView mDeleteSearchHistoryBtn;
    /**
     * Replaced by each accepted history query; the history item listener reads it by position, so
     * it must match what the adapter shows.
     */
    private List<SearchHistoryBean> mSearchHistoryBeans;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private Context mContext;
    /**
     * How long the notice from noNewsToast stays visible, in milliseconds.
     */
    private static final int DELAY_TWO_SECOND = 2000;
    private TextView mToastText;
    private RelativeLayout mToastview;
    /**
     * Delay in milliseconds before a load-more request is sent.
     */
    private static final int DELAY_ONE_SECOND = 1000;
    private TextView mSearchNewsBtn;
    /**
     * Shared with mSearchNewsAdapter: it is cleared and refilled in place and never replaced, so
     * the adapter always sees the same list.
     */
    private ArrayList<NewsItem> mSearchNewsBeans = new ArrayList<>();
    private EditText mSearchNewsEditText;
    private ImageView mCleanSearchNewsKeyword;
    private LoadingView mLoadingView;
    private BGARefreshLayout mSearchNewsRefreshLayout;
    private NewsListAdapter mSearchNewsAdapter;
    /**
     * isBlankSpace strips only this plain space, so tabs or newlines count as content.
     */
    public static final String NULL_SPACE = " ";
    public static final String NULL_STRING = "";
    private ListView mSearchNewsListview;
    /**
     * Created on the UI thread, so runnables the history worker posts to it run on the UI thread.
     */
    private Handler mSearchHistoryHandler = new Handler();
    /**
     * Incremented for every history query; a result is applied only if its id still equals this
     * value.
     */
    private int mHistoryRequestId;
    /**
     * Keyword of the last started search; load-more reuses it so further pages match the results
     * already shown.
     */
    private String mKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_news);
        canSlipFinish = true;

        mContext = this;
        initView();
        // Loads history with no filter text.
        initHistoryBean(null);
    }

    private void initView() {
        mSearchHistoryView = findViewById(R.id.search_history_layout);//搜索历史布局
        mSearchHistoryListview = (ListView) findViewById(R.id.search_history_listview);

        mDeleteSearchHistoryBtn = (TextView) findViewById(R.id.search_history_delete);
        mToastview = (RelativeLayout) findViewById(R.id.notify_view);//提示语界面
        mToastText = (TextView) findViewById(R.id.notify_view_text);

        mSearchNewsListview = (ListView) findViewById(R.id.search_result_listview);//搜索结果显示
        mSearchNewsRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);//加载更多界面
        // Only load-more is used; pull-down refresh is turned off.
        mSearchNewsRefreshLayout.setPullDownRefreshEnable(false);
        mSearchNewsRefreshLayout.setDelegate(this);
        mSearchNewsRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this,
                true));// 设置刷新头部

        //初始化NewsListAdapter
        mSearchNewsAdapter = new NewsListAdapter(this, mSearchNewsBeans, null);
        mSearchNewsAdapter.setRefreshLayout(mSearchNewsRefreshLayout);
        mSearchNewsListview.setAdapter(mSearchNewsAdapter);

        mSearchNewsEditText = (EditText) findViewById(R.id.search_inputview);//搜索输入框
        mSearchNewsEditText.addTextChangedListener(mWatcher);
        mCleanSearchNewsKeyword = (ImageView) findViewById(R.id.clean_search_inputview);//删除图标
        mLoadingView = (LoadingView) findViewById(R.id.detail_loading);

        mSearchNewsBtn = (TextView) findViewById(R.id.start_search);//开始搜索按钮

        mDeleteSearchHistoryBtn.setOnClickListener(mClickListener);
        mCleanSearchNewsKeyword.setOnClickListener(mClickListener);
        mSearchNewsBtn.setOnClickListener(mClickListener);
        mSearchNewsListview.setOnItemClickListener(mItemClickListener);
    }

    /**
     * 监听输入框字符串是否为空串。
     */
    public boolean isBlankSpace(String inputCh) {
        // Blank means empty or made only of spaces: three spaces gives true, while " a " gives
        // false.
        return TextUtils.isEmpty(inputCh) || TextUtils.isEmpty(inputCh.replace(NULL_SPACE, NULL_STRING));
    }

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the field or leaving only spaces hides the clear icon and leaves the last
            // history list as it is; any other text re-filters history by the full current text.
            if (isBlankSpace(s.toString())) {
                mCleanSearchNewsKeyword.setVisibility(View.GONE);
            } else{
                initHistoryBean(s.toString());
                mCleanSearchNewsKeyword.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.start_search) {
                // Only an empty string is rejected here; a spaces-only keyword is still searched,
                // though insertDb will not store it.
                String keywork = mSearchNewsEditText.getText().toString();
                if (!TextUtils.isEmpty(keywork)) {
                    startSearch(keywork);
                    Statistics.onEvent("search_click");
                }
            } else if (id == R.id.search_history_delete) {
                // Both stay null until the first history result reaches the UI thread.
                if (mSearchHistoryBeans != null && mSearchHistoryAdapter != null) {
                    mSearchHistoryBeans.clear();//删除列表显示的内容
                    mSearchHistoryAdapter.notifyDataSetChanged();//刷新搜索历史列表
                }
                // The database is cleared even when no history list has been shown yet.
                NewsSearchHistoryManager.getInstance().clean();//删除数据库
                Toast.makeText(mContext, R.string.delete_history, Toast.LENGTH_SHORT).show();

            } else if(id == R.id.clean_search_inputview) {
                // Returns to the history view: hides any loading indicator, empties the field and
                // reloads unfiltered history, which also hides the results list.
                dismissLoadingView();
                mSearchNewsEditText.setText(NULL_STRING);
                mCleanSearchNewsKeyword.setVisibility(View.GONE);
                initHistoryBean(null);
            }
        }
    };

    //搜索完成，列表中条目点击事件
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(NewsSearchNewsActivity.this, DetailsActivity.class);
            // The whole result list goes along with the tapped index.
            intent.putExtra(DetailsActivity.NEWS_LIST, mSearchNewsBeans);
            intent.putExtra(DetailsActivity.NEWS_POSITION, position);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    private void initHistoryBean(final String title) {
        // Switches to the history view at once; its contents change only when the query returns.
        mSearchHistoryView.setVisibility(View.VISIBLE);
        mSearchNewsRefreshLayout.setVisibility(View.GONE);
        // Taken on the UI thread before the worker starts. For example, typing a and then ab
        // starts requests 1 and 2; if request 1 finishes last, its result is dropped because the
        // counter is already 2.
        final int requestId = ++mHistoryRequestId;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; only the latest request replaces the history list and
                // its adapter, on the UI thread below.
                final List<SearchHistoryBean> beans = NewsSearchHistoryManager.getInstance().selectByFilter(title);
                // Posting with zero delay moves the adapter work to the UI thread, where views may
                // be touched.
                mSearchHistoryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (requestId != mHistoryRequestId) {
                            return;
                        }
                        mSearchHistoryBeans = beans;
                        mSearchHistoryAdapter = new SearchHistoryAdapter(mContext, mSearchHistoryBeans);
                        mSearchHistoryListview.setAdapter(mSearchHistoryAdapter);//设置搜索历史列表
                        mSearchHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String title = mSearchHistoryBeans.get(position).getTitle();
                                // setText fires the watcher, which starts a new history query and
                                // shows the history view; startSearch right after hides it again,
                                // so that query only refreshes the hidden list.
                                mSearchNewsEditText.setText(title);
                                mSearchNewsEditText.setSelection(title.length());
                                startSearch(title);
                            }
                        });
                    }
                }, ZERO);
            }
        }).start();
    }

    //开始搜索
    private void startSearch(String keyword) {
        // Saved before the request so load-more reuses this keyword.
        mKeyword = keyword;
        // The keyword goes into history before the request, whether the request succeeds or not.
        insertDb(keyword);
        closeKeyboard();
        mSearchHistoryView.setVisibility(View.GONE);
        // Both lists stay hidden while loading; the results list returns only in the response
        // listener.
        mSearchNewsRefreshLayout.setVisibility(View.GONE);
        showLoadingView();
        // Cursor 0 asks for the first page, and the listener replaces the results rather than
        // appending to them.
        NetInterfaceManager.getInstance().requestSearch(ZERO, new Response.Listener<List<NewsItem>>() {
            @Override
            public void onResponse(List<NewsItem> response) {
                // A null or empty response shows the notice and still shows the now-empty results
                // list.
                if (response == null || response.size() ==0) {
                    noNewsToast(getString(R.string.search_news_null_yh));//提示没有新闻内容
                }
                mSearchNewsRefreshLayout.setVisibility(View.VISIBLE);
                mSearchNewsBeans.clear();
                if (response != null) {
                    mSearchNewsBeans.addAll(response);
                }
                mSearchNewsAdapter.notifyDataSetChanged();
                dismissLoadingView();
            }
        }, mErrorListener, keyword);
    }


    private void insertDb(String title) {
        // Skips empty and whitespace-only titles; trim also removes tabs, which isBlankSpace does
        // not.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setTitle(title);
            bean.setInsertTime(System.currentTimeMillis());
            NewsSearchHistoryManager.getInstance().insert(bean);
        }
    }

    /**
     * 关闭键盘。
     */
    private void closeKeyboard() {
        // peekDecorView returns null while the window has no decor yet, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showLoadingView() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Public and taking a View, which is the signature an XML onClick attribute needs.
     */
    public void doBack(View view) {
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse slide replaces the default close animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout){
        //当BGARefreshLayout停留在顶部下拉时回调
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true leaves the footer loading until endLoadingMore is called in the response
        // or error listener, which run after the one-second delay and the request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cursor stays 0 when nothing is loaded yet. The keyword is the one of the
                // last search.
                long timestamp = 0;
                if(mSearchNewsBeans.size()!=0){
                    // The cursor comes from the last item now in the list, so each request
                    // continues after the most recently appended page.
                    NewsItem item= mSearchNewsBeans.get(mSearchNewsBeans.size()-1);
                    timestamp = item.getCtime();
                }
                NetInterfaceManager.getInstance().requestSearch(timestamp, new Response.Listener<List<NewsItem>>() {
                    @Override
                    public void onResponse(List<NewsItem> response) {
                        mSearchNewsRefreshLayout.endLoadingMore();
                        dismissLoadingView();
                        if (response == null || response.size() == 0) {
                            noNewsToast(getString(R.string.no_update_news));
                        } else {
                            // Appends to the same list, so a tap on any row still sends the full
                            // list to the detail screen.
                            mSearchNewsBeans.addAll(response);
                            mSearchNewsAdapter.notifyDataSetChanged();
                        }

                    }
                }, mErrorListener, mKeyword);
            }
        }, DELAY_ONE_SECOND);
        return true;
    }

    /**
     * Serves both the first search and load-more, so it ends loading-more and hides the loading
     * view in either case and leaves the shown results untouched.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            noNewsToast(getString(R.string.server_error));//提示服务器异常
            mSearchNewsRefreshLayout.endLoadingMore();
            dismissLoadingView();
        }
    };

    //提示语
    private void noNewsToast(String toast){
        // Each call posts its own hide after two seconds and does not cancel a hide that is still
        // pending.
        mToastText.setText(toast);
        mToastview.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mToastview.setVisibility(View.GONE);  //隐藏提示语
            }
        }, DELAY_TWO_SECOND);
    }

}
