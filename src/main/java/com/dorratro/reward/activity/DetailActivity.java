package com.dorratro.reward.activity;

import android.os.Bundle;

import com.dorratro.reward.R;
import com.dorratro.reward.fragment.DetailFragment;

import org.jz.virtual.bean.AppInfo;

/**
 * App details page. It only hosts DetailFragment, which has its own title bar and reads the app
 * from detailAppInfo; callers set that field before starting this activity.
 */
public class DetailActivity extends BaseActivity {
    public static AppInfo detailAppInfo;

    private DetailFragment mDetailFragment;

    @Override
    protected int setLayoutId() {
        return R.layout.app_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored here; initView() always adds a fresh DetailFragment.
        super.onCreate(null);
        initView();
    }

    @Override
    public void initView() {
        canSlipFinish = true;
        mDetailFragment = new DetailFragment();
        addFragment(R.id.content_root, mDetailFragment);
        baseFragment = mDetailFragment;
    }
}
