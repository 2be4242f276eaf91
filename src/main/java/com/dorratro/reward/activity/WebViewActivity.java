/*
 * Hosts a WebView that loads the URI passed as the launching intent's data, showing a loading
 * image and a progress bar until the page reports a title or finishes, and a tap-to-retry panel
 * when a load error is reported. The chrome client and the view client share the fields titleStr,
 * isNetError and mTitle: a title passed in the intent always wins, otherwise the page title or URL
 * is shown unless an error is pending. Links containing "startapp" or "openapp" are parsed as
 * intent URIs and handed to an installed app, while downloads go either to an external viewer or
 * to the download queue. Back navigation walks the WebView history before closing, and an
 * overlay-permission result can start the floating-window service.
 */
package com.dorratro.reward.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorratro.reward.FloatWindowService;
import com.dorratro.reward.R;
import com.dorratro.reward.html.HtmlJSInterface;
import com.dorratro.reward.utils.ToastN;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jz.virtual.download.DownloadDialogHelperUtil;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.utils.BrowserSettings;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.ToastUtil;
import org.jz.virtual.utils.Tools;

@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity {
    /**
     * Substrings checked in shouldOverrideUrlLoading; a URL containing either one is treated as an
     * app-launch intent URI.
     */
    public static final String CONSTANT_OPENAPP = "openapp";
    public static final String CONSTANT_STARTAPP = "startapp";
    public static final String CONSTANT_JDMOBILE = "jdmobile";
    /**
     * Loaded instead when a URL containing "jdmobile" has no installed activity to handle it.
     */
    public static final String CONSTANT_JD_SITE = "https://m.jd.com/";
    /**
     * Matched as a substring of a download's MIME type, so both "video/mp4" and "video/webm"
     * count.
     */
    public static final String VIDEO = "video";
    /**
     * Intent extra key whose non-empty value fixes the title bar text, after which setTitle never
     * replaces it.
     */
    public static final String TITLE_KEY = "title_key";
    private ImageView mLoading;
    private ProgressBar progressBar;
    private TextView mTitle;
    private String titleStr;
    private LinearLayout mBack;
    private WebView mWebView;
    /**
     * Data URI of the launching intent; when it is null or empty, initWebView attaches no clients
     * and loads nothing.
     */
    private Uri getUri;
    private boolean mClickLoad;
    private Activity mActivity;
    private LinearLayout noNetView;
    /**
     * Set by onReceivedError and cleared only by a successful retry tap, so page titles cannot
     * overwrite the error title in between.
     */
    private AtomicBoolean isNetError = new AtomicBoolean(false);
    /**
     * Intent extra; when its value is exactly "goldValueListener", onResume calls the page's
     * refreshData() script.
     */
    private String goldValueListener;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.webview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        canSlipFinish = true;
        initView();
    }

    @Override
    public void initView() {
        noNetView = findViewById(R.id.no_net_layout);
        progressBar = findViewById(R.id.webview_progressbar);
        mLoading = findViewById(R.id.webview_loading);
        mBack = findViewById(R.id.app_bar_title_parent);
        mTitle = (TextView) findViewById(R.id.app_bar_title);
        initTitle();
        mBack.setOnClickListener(mClickListener);
        // The retry panel rechecks connectivity: offline keeps the panel and shows a toast; online
        // hides it and clears the error flag before reloading, so the reloaded page's title can
        // replace the error title.
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.getInstance().isAvailable(mActivity)) {
                    showNoNetView();
                    ToastN.showNormalToast(mActivity, R.string.no_net_title);
                } else {
                    dismissNoNetView();
                    isNetError.set(false);
                    progressBar.setVisibility(View.VISIBLE);
                    mWebView.reload();
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Read before initWebView, which depends on it to decide whether to load anything.
        getUri = intent.getData();
        goldValueListener = intent.getStringExtra("goldValueListener");
        initWebView();
    }

    private void initTitle() {
        Intent intent = getIntent();
        if (intent != null) {
            titleStr = getIntent().getStringExtra(TITLE_KEY);
            if (!TextUtils.isEmpty(titleStr)) {
                mTitle.setText(titleStr);
            }
        }
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview_detail);
        if (getUri != null && !TextUtils.isEmpty(getUri.toString())) {
            setWebViewSetting(mWebView);
            mWebView.setWebChromeClient(new MyWebChromeClient());
            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.setDownloadListener(mDownloadListener);
            // Pages loaded here can call into HtmlJSInterface from script under that exact name.
            mWebView.addJavascriptInterface(new HtmlJSInterface(this), "HtmlJSInterface");
            mWebView.loadUrl(getUri.toString());
        }
    }

    protected void setWebViewSetting(WebView webView) {
        BrowserSettings.getInstance().initNavigationWebView(webView);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_bar_title_parent:
                    hideKeyboard();
                    // Hides the keyboard first, then steps back through page history, closing the
                    // activity only when no history is left.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };

    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads directly unless all three hold: the disposition is not an attachment, the
            // MIME type contains "video", and an external activity handles it. Short-circuiting
            // means matchOpenChooser, which has side effects, runs only when the first two pass;
            // an inline "video/mp4" with an outside player returns true there and skips this
            // download.
            if (!matchContentDisposition(contentDisposition) || !mimetype.contains(VIDEO)
                    || !matchOpenChooser(url, contentDisposition, mimetype)) {
                download(url, contentDisposition, mimetype);
            }
        }

        // Builds a VIEW intent for the URL and type; when another activity resolves it, returns
        // true and either opens HLS playlists directly or sends the rest to selectOpenOrDownload,
        // else returns false so the caller downloads.
        private boolean matchOpenChooser(String url, String contentDisposition, String mimetype) {
            boolean result = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo info = mActivity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (isDifferenceActivityInfo(info)) {
                result = true;
                if (matchMimeType(mimetype)) {
                    mActivity.startActivity(intent);
                    resetWebViewState();
                } else {
                    selectOpenOrDownload(url, contentDisposition, mimetype, intent);
                }
            }
            return result;
        }

        private boolean matchContentDisposition(String contentDisposition) {
            // True for null or any disposition not starting with "attachment", ignoring case;
            // "Attachment; filename=a.mp4" gives false.
            return contentDisposition == null || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10);
        }

        private boolean matchMimeType(String mimetype) {
            // The two HLS playlist MIME types, compared without regard to case.
            return mimetype.equalsIgnoreCase("application/x-mpegurl") || mimetype.equalsIgnoreCase("application/vnd.apple.mpegurl");
        }

        private void resetWebViewState() {
        }

        // True only when resolution found an activity whose package or class differs from this
        // one; a null resolution gives false.
        private boolean isDifferenceActivityInfo(ResolveInfo info) {
            boolean result = false;
            if (info != null) {
                ComponentName myName = mActivity.getComponentName();
                String packageName = info.activityInfo.packageName;
                String name = info.activityInfo.name;
                if (!myName.getPackageName().equals(packageName) || !myName.getClassName().equals(name)) {
                    result = true;
                }
            }
            return result;
        }

        // Queues the download; the intent argument does not change what happens.
        private void selectOpenOrDownload(String url, String contentDisposition, String mimetype, Intent intent) {
            download(url, contentDisposition, mimetype);
        }

        private void download(String url, String contentDisposition, String mimetype) {
            // Network and storage are checked before anything is queued; either failure stops the
            // download.
            boolean cancel = checkHasException(mActivity);
            if (cancel) {
                return;
            } else {
                try {
                    // The file name is derived from the disposition header, the URL and the MIME
                    // type together.
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    Log.v("fanfanfsss","fileName" + fileName);
                    DownloadDialogHelperUtil.getInstance().enqueueTask(url, fileName, false);
                    // Any exception from naming or queueing is swallowed, so a failed enqueue
                    // shows no toast at all.
                    ToastUtil.makeTextShort(WebViewActivity.this, getString(R.string.dialog_download_toast));
                } catch (Exception e) {
                }
            }
        }

        // Both checks run independently, so being offline with no external storage shows two
        // toasts.
        private boolean checkHasException(Context context) {
            boolean cancel = false;
            if (!NetWorkUtils.getInstance().isAvailable(context)) {
                ToastN.showNormalToast(context, R.string.no_network);
                cancel = true;
            }
            if (!Tools.isExistSDCard()) {
                ToastN.showNormalToast(context, R.string.no_sdcard_exit);
                cancel = true;
            }
            return cancel;
        }
    };


    private void showWebView() {
        mLoading.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private String getTitle(WebView webView) {
        // Falls back to the current URL when the page has no title.
        return TextUtils.isEmpty(webView.getTitle()) ? webView.getUrl() : webView.getTitle();
    }

    private void setTitle(WebView view) {
        // An explicit intent title or a pending load error leaves the title bar untouched.
        if (!TextUtils.isEmpty(titleStr) || isNetError.get()) {
            return;
        }
        String title = getTitle(view);
        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 is not written because onPageFinished hides the bar instead.
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(view);
            // Reveals the WebView as soon as a title arrives, possibly before the page finishes.
            showWebView();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back through page history first and only falls through to
        // the default behaviour when none remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mClickLoad = true;
            // The launching intent is resolved before anything starts, so a missing target app
            // returns true instead of crashing.
            if (url.contains(CONSTANT_STARTAPP) || url.contains(CONSTANT_OPENAPP)) {
                try {
                    Intent localIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // The BROWSABLE category restricts matches to activities that accept browser
                    // launches, and clearing component and selector makes the system resolve by
                    // action, data and category only.
                    localIntent.addCategory("android.intent.category.BROWSABLE");
                    localIntent.setComponent(null);
                    localIntent.setSelector(null);
                    // 触发打开应用的 intent 需要做 try/catch, 防止没有安装目标应用的情况引起 crash
                    if (localIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                        startActivity(localIntent);
                        // Once another app takes over, this activity closes.
                        mActivity.finish();
                        return true;
                    } else {
                        if (url.contains(CONSTANT_JDMOBILE)) {
                            mWebView.loadUrl(CONSTANT_JD_SITE);
                        }
                        // Returning true keeps the WebView from navigating to a scheme it cannot
                        // load, even when no fallback site applies.
                        return true;
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }

            // Ordinary URLs, and launch URIs that fail to parse, get the default loading
            // behaviour.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setTitle(view);
            progressBar.setVisibility(View.GONE);
            showWebView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors hide the progress bar, show the retry panel and set the error flag; the error
            // title appears only when no intent title was given.
            progressBar.setVisibility(View.GONE);
            showNoNetView();
            isNetError.set(true);
            if (TextUtils.isEmpty(titleStr))
                mTitle.setText(R.string.webview_activity_no_net_title);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // pauseTimers acts on all WebViews in the process, so onResume resumes timers before
        // resuming this view.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
        if ("goldValueListener".equals(goldValueListener)) {

            // Asks the page to refresh its data each time the activity returns to the foreground.
            mWebView.loadUrl("javascript:refreshData()");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown and the field nulled, which
        // hideKeyboard guards against.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }


    public void showNoNetView() {
        if (null != noNetView) {
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissNoNetView() {
        if (null != noNetView) {
            if (noNetView.getVisibility() == View.VISIBLE)
                noNetView.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        if (mWebView != null) {
            if (mWebView.hasFocus()) {
                hideInput(mWebView);
            }
        }
    }

    private void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 on API 23 and above is handled; below that the result is ignored.
        if (requestCode == 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    ToastN.showNormalToast(this, getString(R.string.detection_no_float_granted));
                } else {
                    // The floating-window service starts once overlay permission is granted,
                    // whether or not result data came back.
                    initFloatService();
                    // Without result data no toast is shown; with data but no "score" extra, the
                    // score defaults to 10.
                    if (data != null) {
                        // 获取传递过来的值
                        int score = data.getIntExtra("score", 10);
                        ToastN.showMultiColorToast(this, getResources().getString(R.string.open_floatWindow_success),
                                getResources().getString(R.string.score_suffix, Integer.toString(score)));
                    }

                }
            }
        }
    }

    /**
     * Starts FloatWindowService with an explicit intent to this app's service class.
     */
    private void initFloatService() {
        final Intent intent = new Intent(this, FloatWindowService.class);
        startService(intent);
    }
}
