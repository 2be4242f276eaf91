/*
 * Shows a web page whose URL and optional title arrive as intent extras. It inflates the layout,
 * starts loading the URL, and applies WebView settings that store cache and database data in
 * private app directories. It then installs listeners. The progress bar follows load progress, the
 * back arrow and back key step through web history before closing, and download links are passed
 * to an external app through a VIEW intent.
 */
package org.jz.fl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.jz.fl.R;

/**
 * @Description h5  activity
 */
public class H5Activity extends Activity {

    private WebView h5Webview;
    private ProgressBar h5Progress;
    private Context mContext;
    private ImageView back;
    private TextView title;
    /**
     * Intent extra holding the URL that loadUrl passes to the WebView.
     */
    public static final String H5_URL_KEY = "h5_url";
    /**
     * Optional intent extra for the header title; loadUrl applies it only when non-empty.
     */
    public static final String H5_TITLE_KEY = "h5_title";
    public static final String H5_JUMP_DETAIL = "h5_jump_detail";
    /**
     * This and the next two values name private directories created with getDir and used as
     * WebView storage paths.
     */
    public static final String JDB_APP_CACHE = "jdb_app_cache";
    public static final String JDB_DB_CACHE = "jdb_db_cache";
    public static final String JDB_GEOLOCATION_CACHE = "jdb_geolocation_cache";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadUrl();
        initWebSetting();
        bindListener();
    }

    private void initView(){
        //初始化成员变量的值
        setContentView(R.layout.activity_h5);
        mContext = this;

        h5Progress = (ProgressBar)findViewById(R.id.h5_progress);
        h5Webview = (WebView)findViewById(R.id.h5_webview);
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
    }

    /**
     * 加载URL
     */
    private void loadUrl(){
        Intent intent = getIntent();
        String h5Title = intent.getStringExtra(H5_TITLE_KEY);
        String h5Url = intent.getStringExtra(H5_URL_KEY);
        // An empty or missing title keeps whatever text the layout gives the title view.
        if(!TextUtils.isEmpty(h5Title)){
            title.setText(h5Title);
        }
        h5Webview.loadUrl(h5Url);
    }

    /**
     * 初始化WEBVIEW的Setting
     */
    private void initWebSetting(){
        WebSettings webSetting = h5Webview.getSettings();
        // Zoom controls and a wide viewport let pages built for desktop widths be zoomed.
        // JavaScript is turned on for page scripts.
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDefaultFontSize(16);
        webSetting.setDefaultFixedFontSize(13);
        webSetting.setNeedInitialFocus(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setEnableSmoothTransition(true);
        webSetting.setAllowContentAccess(true);

        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);

        // The two file-URL access setters exist only from API 16, hence the version check; both
        // are set to false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            webSetting.setAllowFileAccessFromFileURLs(false);
        }

        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);

        // LOAD_DEFAULT uses cached content according to normal HTTP cache rules.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Each storage kind gets its own private directory from the getters below.
        webSetting.setAppCachePath(getAppCachePath());
        webSetting.setDatabasePath(getDbCachePath());
        webSetting.setGeolocationDatabasePath(getGeolocationCachePath());
    }

    /**
     * 注册监听
     */
    private void bindListener(){
        bindWebChromeClient();
        bindWebViewClient();
        bindBackListener();
        bindDownloadListener();
    }

    private void bindWebChromeClient(){
        h5Webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. It is shown again while later page loads progress.
                if(newProgress == 100){
                    h5Progress.setVisibility(View.GONE);
                }else{
                    h5Progress.setVisibility(View.VISIBLE);
                    h5Progress.setProgress(newProgress);
                }
            }

        });
    }

    /**
     * 为WebView设置
     */
    private void bindWebViewClient(){
        h5Webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * title 返回事件
     */
    private void bindBackListener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow moves back through the WebView's history first and closes the
                // activity only when there is no earlier page.
                if(h5Webview != null && h5Webview.canGoBack()){
                    h5Webview.goBack();
                }else {
                    finish();
                }
            }
        });
    }


    private void bindDownloadListener(){
        h5Webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // Downloads are not handled in the WebView; the URL is handed to whatever app
                // takes a browsable VIEW intent.
                downloadByBrowser(url);
            }
        });
    }

    private void downloadByBrowser(String url) {
        // The BROWSABLE category limits the target to activities that accept links opened from a
        // browser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private String getAppCachePath() {
        // getDir creates the directory if needed and returns this app's private copy of it.
        return getDir(JDB_APP_CACHE, Context.MODE_PRIVATE).getPath();
    }

    private String getDbCachePath() {
        return getDir(JDB_DB_CACHE, Context.MODE_PRIVATE).getPath();
    }

    private String getGeolocationCachePath() {
        return getDir(JDB_GEOLOCATION_CACHE, Context.MODE_PRIVATE).getPath();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled on key up rather than key down. The back key is consumed while the WebView has
        // history; otherwise the default handling runs, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && h5Webview != null && h5Webview.canGoBack()) {
            h5Webview.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
