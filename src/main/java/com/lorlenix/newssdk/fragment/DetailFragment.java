/*
 * Shows one news article in a WebView inside a host activity, with "recommended" and "next" links
 * below it and a countdown bar that rewards reading time. newInstance copies the launching Intent
 * into arguments, onCreate turns them back into an Intent, and onActivityCreated reads that
 * Intent, binds views, loads the page, requests a recommendation and sets up the countdown.
 * WebViewClient callbacks start the countdown once per flagged load. When it finishes, the
 * article's nid is recorded in the shared ListenerSingleInstance, and the next back or
 * next-article action reports the elapsed time through its money listener. Back keys walk WebView
 * history while tracking the list position, and downloads go either to another app or to the
 * system DownloadManager.
 */
package com.lorlenix.newssdk.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.listener.ListenerSingleInstance;
import com.lorlenix.newssdk.listener.imp.ObtanMoneyListener;
import com.lorlenix.newssdk.net.NetInterfaceManager;
import com.lorlenix.newssdk.utils.BrowserSettings;
import com.lorlenix.newssdk.utils.FileOpenUtils;
import com.lorlenix.newssdk.utils.NetWorkUtils;
import com.lorlenix.newssdk.utils.Statistics;
import com.lorlenix.newssdk.utils.Tools;
import com.lorlenix.newssdk.view.CountDownProgressBar;
import com.lorlenix.newssdk.view.FreeMoveView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends BaseFragment {
    private static final long ONECE_TIME = 1000;
    private static final int TOTAL_TIME = 10000;
    /**
     * Replaced in initData by the list carried in the Intent, so it can become null when that
     * extra is absent.
     */
    private List<NewsItem> mNewsList = new ArrayList<NewsItem>();
    /**
     * After initNextNewsTitle runs, this points at the upcoming "next" item rather than the
     * displayed one; mCurrentPosition tracks the displayed item.
     */
    private int        mPosition;
    private String     news_url;
    private String     news_title;
    private TextView   mTitleBarBackTitle;
    private WebView    mWebView;
    private LinearLayout mGoBack;
    private ProgressBar progressBar;
    private ImageView   mLoading;
    private NewsItem    mNews;
    private Activity    mActivity;
    public FreeMoveView mFreeMoveView;
    private View        mRecommendRootView;
    private TextView    mRecommend;
    private TextView    mNextNews;
    private ImageView   mRecommendClose;
    private NewsItem    mRecommendNewsItem;
    private Intent      mIntent;
    private View        mView;
    private boolean     isFromOutSide;                  // 是否从外部跳转而来
    private int         mCurrentPosition;               // 记录现在处于第几项
    private boolean     mClickLoad;                     // 表示用户是否点击了页面里的跳转链接
    private boolean     isCount = false; // 页面加载完成后是否开始计时

    // 进度条
    private CountDownProgressBar mCountDownProgressBar;
    /**
     * mCurDate is stamped when the countdown starts and reset to -1 after calculateTime reports,
     * so -1 means no countdown is pending.
     */
    private long                 mCurDate         = -1; // 开始时间
    private long                 mEndDate         = -1; // 结束时间
    private long                 mCurrentNid      = -1; // 现在的Nid
    private boolean              isGetMoney       = false; // 是否拿到金钱
    private ImageView            mMoneyImg;

    /**
     * onStart stamps the start time. onFinish records the current nid so startCountProgress will
     * not run the bar again for this article, hides the money icon and sets isGetMoney so
     * calculateTime will report.
     */
    private CountDownProgressBar.OnFinishListener mOnFinishCountProgressListener = new CountDownProgressBar.OnFinishListener() {
        @Override
        public void onStart() {
            mCurDate = System.currentTimeMillis();
        }

        @Override
        public void onFinish(View view) {
            ListenerSingleInstance.getInstance().setNid(mCurrentNid);
            mMoneyImg.setVisibility(View.GONE);
            isGetMoney = true;
            // The finished bar stays on screen for 2 * 1000 = 2000 ms before it hides.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCountDownProgressBar.setVisibility(View.GONE);
                }
            }, 2 * 1000);
        }
    };

    public static DetailFragment newInstance(Intent intent) {
        DetailFragment fragment = getDetailFragment(intent);
        return fragment;
    }

    @NonNull
    private static DetailFragment getDetailFragment(Intent intent) {
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        String extra_value_url = (String) intent
                .getSerializableExtra("extra_value_url");
        Uri adUrl = intent.getData();
        bundle.putString("extra_value_url", extra_value_url);
        if (adUrl != null) {
            bundle.putString("adUrl", adUrl.toString());
        }
        bundle.putSerializable("news_list",
                intent.getSerializableExtra("news_list"));
        bundle.putInt("news_position",
                intent.getIntExtra("news_position", -1));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading arguments is swallowed here, which leaves mIntent unset.
        try {
            init();
            bindIntentData();
        } catch (Exception e) {

        }
    }

    /**
     * 初始化变量
     */
    private void init() {
        isCount = true;
    }

    /**
     * 获取传递过来的数据
     */
    public void bindIntentData() {
        // Rebuilds an Intent with the same keys as the launching one, so initOutSidemsg and
        // initData can read the first launch and a later onNewIntent the same way.
        Bundle args = getArguments();
        mIntent = new Intent();
        String url = args.getString("extra_value_url");
        String adUrl = args.getString("adUrl");
        Serializable newlist = args.getSerializable("news_list");
        int position = args.getInt("news_position");
        mIntent.putExtra("extra_value_url", url);
        if (adUrl != null) {
            Uri uri = Uri.parse(adUrl);
            mIntent.setData(uri);
        }
        mIntent.putExtra("news_list", newlist);
        mIntent.putExtra("news_position", position);
    }

    @Override
    public void onAttach(Activity activity) {
        // This reference is replaced by getActivity() in initData; the two refer to the same host.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater in, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without a parent, so the supplied container is not used for layout params.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.details, null);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is attached again on every resume, because getFocus needs the created
        // view.
        getFocus();
    }

    /**
     * 获取焦点，确保back键时不退出
     */
    private void getFocus() {
        // The root must be focusable in touch mode and hold focus, or it would not receive the
        // back key events handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the WebView has history, back steps the tracked list position too. One
                // extra step skips an ad item (ntype 30 or 31). Example: showing item 3 while item
                // 2 is an ad gives position 1, and the nid of item 1 becomes current. The handler
                // then reports any earned time and sets isCount so the page it returns to restarts
                // the countdown.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && mWebView.canGoBack()) {
                    // webView点击后退按钮
                    mCurrentPosition--;
                    // Once the position drops below 0, mCurrentNid keeps its last value.
                    if (mCurrentPosition >= 0) {
                        int ntype = mNewsList.get(mCurrentPosition).getNtype();
                        boolean isAd = ntype == 30
                                || ntype == 31;
                        if (isAd) {
                            mCurrentPosition--;
                        }
                        if (mCurrentPosition >= 0) {
                            mCurrentNid = mNewsList.get(mCurrentPosition).getNid();
                        }
                    }
                    mWebView.goBack();
                    calculateTime();
                    isCount = true;
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d("devlog", "onKey");
                    // From outside entry, back opens this package's launch activity in a new task
                    // and finishes the host. Otherwise false is returned and the activity handles
                    // back itself.
                    if (isFromOutSide) {           // 回退时进入首页
                        isFromOutSide = false;
                        final Intent intent = mActivity.getPackageManager()
                                .getLaunchIntentForPackage(NewsSdkApplication.getInstance().getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        mActivity.finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters here. The Intent must be read before initView sets the title from
        // news_title, and the views must be bound before the WebView, recommendation and countdown
        // setup use them.
        super.onActivityCreated(savedInstanceState);
        initOutSidemsg(mIntent);
        initData(mIntent);
        initView();
        initWebView();
        initRecommendLayoutData();
        initCountProgress();
    }

    /**
     * 初始化进度条
     */
    private void initCountProgress() {
        // The duration is held in seconds, and -1 disables the bar. For example, 15 becomes 15000
        // ms.
        int duration = ListenerSingleInstance.getInstance().getDuration();
        if (duration == -1) {
            mCountDownProgressBar.setVisibility(View.GONE);
        } else {
            duration = duration * 1000;
            mCountDownProgressBar.setDuration(duration, mOnFinishCountProgressListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);                       // 初始化数据
        loadUrlInThisView();                    // 跳转到推荐和下一条页面
        initRecommendTitle();
    }

    /**
     * init data from outSide
     */
    private void initOutSidemsg(Intent intent) {
        String extra_value_url = (String) intent
                .getSerializableExtra("extra_value_url");
        // Only the literal values "from_widget" and "from_notification" mark outside entry. The
        // flag is cleared only when one of the back paths uses it.
        if ("from_widget".equals(extra_value_url)
                || "from_notification".equals(extra_value_url)) {      // 表示从外部跳转而来
            isFromOutSide = true;
        }
    }

    private void initData(Intent intent) {
        mActivity = getActivity();
        Uri adUrl = intent.getData();
        // A data Uri takes precedence: it becomes the page URL with an empty title, and the list,
        // position and nid are not touched.
        if (adUrl != null) {
            news_url = adUrl.toString();
            news_title = "";
        } else {
            mNewsList = (ArrayList<NewsItem>) intent
                    .getSerializableExtra("news_list");
            mPosition = (Integer) intent.getSerializableExtra("news_position");
            // Only when the position indexes the list do the item's URL, title and nid become
            // current; otherwise those fields keep their previous values.
            if (mNewsList != null && mNewsList.size() > mPosition) {
                mNews = mNewsList.get(mPosition);
                news_url = mNews.getUrl();
                news_title = mNews.getTitle();
                mCurrentPosition = mPosition;
                mCurrentNid = mNews.getNid();
            }
        }
    }

    private void initView() {
        mTitleBarBackTitle = (TextView) mView.findViewById(R.id.title_bar_back_text);
        progressBar = (ProgressBar) mView.findViewById(R.id.webview_progressbar);
        mLoading = (ImageView) mView.findViewById(R.id.webview_loading);
        progressBar.setVisibility(View.VISIBLE);
        mTitleBarBackTitle.setText(news_title);
        mRecommendRootView = mView.findViewById(R.id.news_recommend_layout);
        mRecommend = (TextView) mView.findViewById(R.id.news_recomment);
        mNextNews = (TextView) mView.findViewById(R.id.next_news);
        mRecommendClose = (ImageView) mView.findViewById(R.id.news_detail_recommend_close);
        mFreeMoveView = (FreeMoveView) mView.findViewById(R.id.free_move_layout);
        mCountDownProgressBar = (CountDownProgressBar) mView.findViewById(R.id.countDown_ProgressBar);
        mMoneyImg = (ImageView) mView.findViewById(R.id.money_img);
        mFreeMoveView.setOnClickLisenter(mFreeViewLisenter);
        mRecommend.setOnClickListener(mClickListener);
        mNextNews.setOnClickListener(mClickListener);
        mRecommendClose.setOnClickListener(mClickListener);
        mGoBack = (LinearLayout) mView.findViewById(R.id.back);
        mGoBack.setOnClickListener(mClickListener);
    }

    /**
     * 初始化推荐布局数据
     */
    private void initRecommendLayoutData() {
        initRecommendTitle();
        initNextNewsTitle();
        initRecommendRootView();
    }

    /**
     * Asks for a recommendation based on mNews's nid, or 0 when there is no article. mNews only
     * changes in initData, so clicking a recommendation asks again with the same nid. On a
     * successful response the first item becomes the recommendation. An empty response or an error
     * hides the link and rechecks the container.
     */
    private void initRecommendTitle() {
        long nid = 0;
        if (null != mNews) {
            nid = mNews.getNid();
        }
        NetInterfaceManager.getInstance().requestRecommend(nid, 0L, new Response.Listener<List<NewsItem>>() {
            @Override
            public void onResponse(List<NewsItem> response) {
                if (null != response && response.size() > 0) {
                    mRecommendNewsItem = response.get(0);
                    mRecommend.setText(mActivity.getResources().getString(R.string.news_detail_recommend)
                            + mRecommendNewsItem.getTitle());
                } else {
                    mRecommend.setVisibility(View.GONE);
                    initRecommendRootView();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRecommend.setVisibility(View.GONE);
                initRecommendRootView();
            }
        });
    }

    private void initNextNewsTitle() {
        // No next item when the list is null or mPosition is its last index; for example, with
        // size 5 and position 4 the link hides.
        boolean noNextNews = (mNewsList == null || mPosition >= mNewsList.size() - 1);
        if (noNextNews) {
            mNextNews.setVisibility(View.GONE);
            initRecommendRootView();
        } else {
            // Advances past the current item and skips one following ad. Example: position 2 with
            // item 3 an ad ends at 4. If the skip runs past the end (size 5, item 4 an ad, giving
            // 5), the label text is left unchanged.
            mPosition = mPosition + 1;
            int nType = mNewsList.get(mPosition).getNtype();
            boolean isAd = nType == 30 || nType == 31;
            if (isAd) {
                mPosition = mPosition + 1;
            }
            if (mPosition < mNewsList.size()) {
                mNextNews.setText(getResources().getString(R.string.news_detail_next)
                        + mNewsList.get(mPosition).getTitle());
            }
        }
    }

    private void initRecommendRootView() {
        // The container hides only when both links are GONE. Because the recommendation result
        // arrives asynchronously, this runs again after each outcome, so the final state does not
        // depend on which finishes first. Each time it is shown, an event with the article's
        // channel is logged.
        if (mRecommend.getVisibility() == View.GONE && mNextNews.getVisibility() == View.GONE) {
            mRecommendRootView.setVisibility(View.GONE);
        } else {
            mRecommendRootView.setVisibility(View.VISIBLE);
            if (mNews != null) {
                Statistics.onEvent("news_recommend_show", mNews.getChannel() + "");  // 统计推荐和下一篇显示
            }

        }
    }

    /**
     * Exposes the floating view's isDrag flag to callers.
     */
    public boolean isIntercept() {

        return mFreeMoveView.isDrag;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Loads the current recommendation, then requests a new one to replace the label.
            if (id == R.id.news_recomment) {   // 点击推荐
                loadRecommendUrl();
                initRecommendTitle();
                initRecommendRootView();
                if (mNews != null) {
                    Statistics.onEvent("readnews_tab", mNews.getChannel() + "");
                    Statistics.onEvent("news_recommend_click", mNews.getChannel() + "");
                }
            } else if (id == R.id.next_news) {        // 点击下一保持当前webView,跳转到下一条
                // Loads the next item in this WebView, stops any running countdown and sets
                // isCount so the new page starts one. It also reports reading time if the last
                // countdown finished.
                loadUrlInThisView();
                initRecommendRootView();
                resetCountProgress();
                isCount = true;         // 开始计时
                calculateTime();
                if (mNews != null) {
                    Statistics.onEvent("readnews_tab", mNews.getChannel() + ""); // 统计阅读次数
                    Statistics.onEvent("news_next_click", mNews.getChannel() + "");
                }
            } else if (id == R.id.news_detail_recommend_close) {
                mRecommendRootView.setVisibility(View.GONE);
            } else if (id == R.id.back) {
                onBackPressed();
            }
        }

    };

    /**
     * Only a running bar is cancelled and hidden; a finished bar hides itself through the delayed
     * runnable in onFinish.
     */
    private void resetCountProgress() {
        if (mCountDownProgressBar != null && mCountDownProgressBar.isRunning()) {
            mCountDownProgressBar.cancel();
            mCountDownProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 加载推荐内容
     */
    private void loadRecommendUrl() {
        // Setting mClickLoad lets setTitle replace the list title with titles read from the loaded
        // page.
        mClickLoad = true;
        if (mRecommendNewsItem != null) {
            String url = mRecommendNewsItem.getUrl();
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);                                 // 加载推荐内容
            }
        }
    }

    /**
     * 在webView里面加载下一个内容
     */
    private void loadUrlInThisView() {
        mClickLoad = true;
        // mPosition was already advanced by initNextNewsTitle, so this loads the "next" item and
        // makes it current, then advances again for the following label. Example: showing item 0
        // of 4 with mPosition 1, a click loads item 1 and the label then shows item 2.
        if (mNewsList != null && mPosition < mNewsList.size()) {
            mCurrentPosition = mPosition;
            NewsItem newsItem = mNewsList.get(mPosition);
            String url = newsItem.getUrl();
            mCurrentNid = newsItem.getNid();
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
                initNextNewsTitle();
            }
        }
    }

    /**
     * The icon loads a fixed external page into this WebView and logs a click event; the delete
     * button hides the floating view.
     */
    FreeMoveView.OnClickLisenter mFreeViewLisenter = new FreeMoveView.OnClickLisenter() {

        @Override
        public void onClick(int id) {
            if (id == R.id.free_move_icon) {
                mWebView.loadUrl("https://engine.tuia.cn/index/activity?appKey=YOUR_APP_KEY&adslotId=2305");
                Statistics.onEvent("newspage_redpacket_click");
            } else if (id == R.id.free_move_delete) {
                mFreeMoveView.setVisibility(View.GONE);
            }
        }
    };

    private void initWebView() {
        mWebView = (WebView) mView.findViewById(R.id.webview_detail);
        // Clients, download handling and loading are set up only when a URL is known; with an
        // empty URL the WebView is left unconfigured.
        if (!TextUtils.isEmpty(news_url)) {
            setWebViewSetting(mWebView);
            mWebView.setWebChromeClient(new MyWebChromeClient());
            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.setDownloadListener(mDownloadListener);
            mWebView.loadUrl(news_url);
        }
    }

    /**
     * WebView的一些设置
     */
    protected void setWebViewSetting(WebView webView) {
        // Delegates all WebView configuration to the shared BrowserSettings instance.
        BrowserSettings.getInstance().initNavigationWebView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mWebView.canGoBack()) {
            Log.d("devlog", "onKeyDown webview");
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("devlog", "onKeyDown");
            if (isFromOutSide) {
                isFromOutSide = false;
                final Intent intent = mActivity.getPackageManager()
                        .getLaunchIntentForPackage(NewsSdkApplication.getInstance().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mActivity.finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used by the title bar's back button. From outside entry it opens the app's launch activity;
     * otherwise the host handles back with a slide-out animation.
     */
    public void onBackPressed() {
        if (isFromOutSide) {
            isFromOutSide = false;
            final Intent intent = mActivity.getPackageManager()
                    .getLaunchIntentForPackage(NewsSdkApplication.getInstance().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            mActivity.finish();
            return;
        }
        mActivity.onBackPressed();
        mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Reports only when a countdown started and finished. The value is the milliseconds from its
     * start until now, cast to int; for example, a call 25000 ms after onStart reports 25000. The
     * state is then reset so each countdown is reported at most once.
     */
    public void calculateTime() {
        if (mCurDate != -1 && isGetMoney) {
            mEndDate = System.currentTimeMillis();
            long diff = mEndDate - mCurDate;
            ObtanMoneyListener obtanMoneyListener = ListenerSingleInstance.getInstance().getObtanMoneyListener();
            if (obtanMoneyListener != null) {
                obtanMoneyListener.ObtanMoney((int) diff);
            }
            isGetMoney = false;
            mCurDate = -1;
            mEndDate = -1;
        }
    }

    private void startCountProgress() {
        if (mCountDownProgressBar != null) {
            // Articles whose nid was recorded by a finished countdown show neither the bar nor the
            // money icon.
            boolean existNid = ListenerSingleInstance.getInstance().isExistNid(mCurrentNid);
            if (!existNid) {
                mCountDownProgressBar.start();
                mMoneyImg.setVisibility(View.VISIBLE);
                mCountDownProgressBar.setVisibility(View.VISIBLE);
            } else {
                mCountDownProgressBar.setVisibility(View.GONE);
                mMoneyImg.setVisibility(View.GONE);
            }
        }
    }

    private void setTitle(WebView view) {
        // Before any user-driven load, the title stays as the list title. Afterwards, the page
        // title is used, or its URL when the title is empty.
        if (mClickLoad) {
            String title = getTitle(view);
            if (!TextUtils.isEmpty(title)) {
                mTitleBarBackTitle.setText(title);
            }
        }
    }

    private String getTitle(WebView webView) {
        return TextUtils.isEmpty(webView.getTitle()) ? webView.getUrl() : webView.getTitle();
    }

    private void showWebView() {
        mLoading.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * 设置progressbar进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is not updated, because onPageFinished hides it.
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(view);
            // A received title already reveals the WebView and hides the loading image, which can
            // happen before the page finishes.
            showWebView();
        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any link navigation counts as a user load for titles.
            mClickLoad = true;
            // URLs containing "startapp" or "openapp" are parsed as intent URIs. The BROWSABLE
            // category is added and the component and selector are cleared, so resolution uses
            // only action, data and categories. A resolved activity is started and the host
            // finishes. Otherwise a URL with a particular marker loads a fixed mobile page. Both
            // outcomes return true so the WebView does not load the URL itself. A parse failure
            // falls through to default handling.
            if (url.contains("startapp") || url.contains("openapp")) {
                Intent localIntent;
                try {
                    localIntent = Intent.parseUri(url, 0);
                    localIntent.addCategory("android.intent.category.BROWSABLE");
                    localIntent.setComponent(null);
                    localIntent.setSelector(null);
                    if (localIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                        startActivity(localIntent);
                        mActivity.finish();
                        return true;
                    } else if (url.contains("jdmobile")) {
                        mWebView.loadUrl("https://m.jd.com/");
                    }
                    return true;
                } catch (Exception e) {

                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setTitle(view);
            progressBar.setVisibility(View.GONE);
            showWebView();
            // isCount is consumed by the first finished page, so later in-page navigations do not
            // restart the countdown until an action sets it again.
            if (isCount) {
                startCountProgress();
                isCount = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            setTitle(view);
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // On error the WebView is still revealed, so the loading image does not stay up.
            progressBar.setVisibility(View.GONE);
            showWebView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            // Only inline (non-attachment) video that another activity can handle goes to
            // matchOpenChooser; everything else, including videos nobody else handles, is
            // downloaded.
            boolean notifyChooser = matchContentDisposition(contentDisposition)
                    && mimetype.contains("video")
                    && matchOpenChooser(url, contentDisposition, mimetype);
            if (!notifyChooser) {
                download(url, contentDisposition, mimetype);
            }
        }

        /**
         * Check if an activity other than the current running activity can
         * handle the content. If true, start it for the stream mime types,
         * otherwise download the content.
         *
         * @param url
         * @param contentDisposition
         * @param mimetype
         * @return true means the content was handled here.
         */
        private boolean matchOpenChooser(String url, String contentDisposition, String mimetype) {
            boolean notifyChooser = false;
            // Builds an ACTION_VIEW intent for the URL and MIME type and resolves the default
            // activity. If that activity is not the host, mpegurl streams are started directly and
            // other types are downloaded; both cases return true.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo appInfo = mActivity.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (isDifferenceActivityInfo(appInfo)) {
                if (matchMimeType(mimetype)) {
                    mActivity.startActivity(intent);
                    resetWebViewState();
                } else {
                    selectOpenOrDownload(url, contentDisposition, mimetype, intent);
                }
                notifyChooser = true;
            }
            return notifyChooser;
        }

        /**
         * Check the contentDisposition is not attachment or not.
         * @param contentDisposition
         * @return
         */
        private boolean matchContentDisposition(String contentDisposition) {
            // Compares the first 10 characters, ignoring case, with "attachment". "Attachment;
            // filename=a.mp4" gives false, while "inline" or null gives true.
            return (contentDisposition == null || !contentDisposition.regionMatches(true, 0,
                    "attachment", 0, 10));
        }
        /**
         * @param mimetype
         * @return true if the mime type is one of the two mpegurl stream types.
         */
        private boolean matchMimeType(String mimetype) {
            return mimetype.equalsIgnoreCase("application/x-mpegurl")
                    || mimetype.equalsIgnoreCase("application/vnd.apple.mpegurl");
        }
        
        private void resetWebViewState() {
        }

       /**
        * @param appInfo
        * @return true if the resolved activity is not the current running one.
        */
       private boolean isDifferenceActivityInfo(ResolveInfo appInfo) {
           // A null resolution counts as no other handler. Otherwise both package and class are
           // compared with the host's component, so a different class in this package still counts
           // as different.
           if (appInfo != null) {
               ComponentName myName = mActivity.getComponentName();
               String packageName = appInfo.activityInfo.packageName;
               String name = appInfo.activityInfo.name;
               return !myName.getPackageName().equals(packageName)
                       || !myName.getClassName().equals(name);
           }
           return false;
       }

        private void selectOpenOrDownload(String url, String contentDisposition, String mimetype,
                Intent intent) {
            // This path always downloads; the prepared intent is not used.
            download(url, contentDisposition, mimetype);
        }

       private void download(String url, String contentDisposition, String mimetype) {
           // 无网络或无SD卡时不下载
           if (!checkHasException(mActivity)) {
               try {
                   downloadApk(url, contentDisposition, mimetype);
               } catch (Exception e) {
               }
           }
       }
    };

    /**
     * Holds the most recently enqueued id. Each new download overwrites it, so only the latest
     * completion opens a file.
     */
    private long downloadId;                    // 下载Id
    private BroadcastReceiver receiver;
    /**
     * Saves to the public "newsdownload" directory under a file name guessed from the URL,
     * disposition and type. The download shows a notification, runs only on Wi-Fi and is marked as
     * an Android package. A completion receiver is registered on the application context, so it
     * outlives this fragment.
     */
    private void downloadApk(String url, String contentDisposition, String mimetype) {
        if (!TextUtils.isEmpty(url)) {
            DownloadManager downloadManager;
            DownloadManager.Request request;
            downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            request = new DownloadManager.Request(Uri.parse(url));
            String mfileName = URLUtil.guessFileName(url, contentDisposition, mimetype);      // 文件名
            try{
                // An IllegalStateException from DownloadManager when that directory cannot be used
                // is ignored, and the request is enqueued without the custom destination.
                request.setDestinationInExternalPublicDir("newsdownload", mfileName); // 下载文件路径
            }catch(IllegalStateException e){
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI); // 只在wifi下载
            request.setMimeType("application/vnd.android.package-archive");
            downloadId = downloadManager.enqueue(request);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            receiver =  new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                                -1);
                        // Other downloads' completion broadcasts are ignored. For a match, the
                        // local file is looked up, opened through the intent from FileOpenUtils,
                        // and the receiver is unregistered; the cursor is closed either way.
                        if (downloadId == myDwonloadID) {
                            DownloadManager.Query query = new DownloadManager.Query()
                                    .setFilterById(myDwonloadID);
                            Cursor cur = downloadManager.query(query);
                            if (cur != null && cur.moveToFirst()) {
                                String filePath = cur.getString(cur
                                        .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
                                Intent install = FileOpenUtils.openFile(filePath);
                                NewsSdkApplication.getInstance().startActivity(install);
                                NewsSdkApplication.getInstance().unregisterReceiver(receiver); //用完之后，把广播注销掉
                            }
                            if (cur != null) {
                                cur.close();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            };
            NewsSdkApplication.getInstance().registerReceiver(receiver, filter);
            Toast.makeText(mActivity,R.string.downloading,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both checks always run, so both toasts can appear. The result is true if either the network
     * or the SD card is missing.
     */
    private boolean checkHasException(Context context) {
        boolean hasExption = false;
        if (!NetWorkUtils.getInstance().isAvailable(context)) {
            hasExption = true;
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
        }
        if (!Tools.isExistSDCard()) {
            Toast.makeText(context, R.string.no_sdcard_exit, Toast.LENGTH_LONG).show();
            hasExption = true;
        }
        return hasExption;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownProgressBar != null) {
            // Stops the countdown bar when the fragment is destroyed.
            mCountDownProgressBar.cancel();
        }
    }
}
