/*
 * Hosts one DetailFragment, built from the launching Intent, in the detail layout, and forwards
 * back presses and interception queries to it. The public string constants name Intent extras and
 * values that other screens use; the search screen, for example, fills NEWS_LIST and
 * NEWS_POSITION.
 */
package com.lorlenix.newssdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.fragment.DetailFragment;

/**
 * 详情页面。
 *
 */
@SuppressLint("JavascriptInterface")
public class DetailsActivity extends BaseActivity {
    public static final String FROM_WIDGET = "from_widget";
    public static final String AD_URL = "adUrl";
    public static final String CONSTANT_STARTAPP = "startapp";
    public static final String CONSTANT_OPENAPP = "openapp";
    public static final String VIDEO = "video";
    public static final String EXTRA_VALUE_URL = "extra_value_url";


    public static final String CONSTANT_JDMOBILE = "jdmobile";


    public static final String FROM_NOTIFICATION = "from_notification";

    /** 新闻列表标识. */
    public static final String NEWS_LIST = "news_list";
    /** 新闻角标标识. */
    public static final String NEWS_POSITION = "news_position";

    public static final String HONGBAO_URL = "https://engine.tuia.cn/index/activity?appKey=YOUR_APP_KEY&adslotId=2305";  //发红包
    public static final String CONSTANT_JD_SITE = "https://m.jd.com/";
    /**
     * Created in onCreate from the launching Intent and null before that, which is why
     * onBackPressed checks it.
     */
    private DetailFragment detailFragment;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored here; a fresh DetailFragment is always added.
        super.onCreate(null);
        setContentView(R.layout.detail_fragment_layout);
        canSlipFinish = false;
        detailFragment = DetailFragment.newInstance(getIntent());
        // Guards against adding the same fragment into content_root_newsdk a second time.
        if(!detailFragment.isAdded()){
            addFragment(R.id.content_root_newsdk, detailFragment);
        }

    }


    @Override
    public void onBackPressed() {
        // The fragment runs calculateTime before super closes the activity.
        if(detailFragment != null)
            detailFragment.calculateTime();
        super.onBackPressed();
    }

    /**
     * Delegates to the fragment, so it is valid only after onCreate has set detailFragment.
     */
    public boolean isIntercept() {
        return detailFragment.isIntercept();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
