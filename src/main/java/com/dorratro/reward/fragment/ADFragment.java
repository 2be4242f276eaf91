/*
 * Hosts a splash ad page and moves on to the home screen when the page's callback fires or a new
 * intent arrives. The page is created in onActivityCreated and follows the fragment lifecycle
 * through onResume, onPause, onStop and onDestroy. Navigation is synchronized and guarded by
 * mEnterTag, so it happens at most once while the flag stays false. The ad bean goes to the home
 * screen only when the user did not skip the ad.
 */
package com.dorratro.reward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratro.reward.R;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.ad.SplashADPage;
import com.dorratro.reward.ad.SplashBasePage;
import com.dorratro.reward.ad.SplashCallBack;
import com.dorratro.reward.bean.SplashAdBean;

public class ADFragment extends BaseFragment {
    public static final String KEY_AD_BEAN = "key_adBean";

    /**
     * True until the first navigation; reset in onDestroy.
     */
    private boolean mEnterTag = true;
    private String TAG = "ADFragment";

    private SplashBasePage mSplashBasePage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG,"ADFragment onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.splash,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG,"ADFragment onResume ");
        if (mSplashBasePage != null){
            mSplashBasePage.onStart();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The page is built here and not in onCreate, because it needs the host activity, which
        // must exist by this point.
        mSplashBasePage = new SplashADPage(getActivity(),mSplashCallBack);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG,"ADFragment onPause ");
        if (mSplashBasePage != null){
            mSplashBasePage.onPause();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        mSplashBasePage.onStop();
        Log.v(TAG,"ADFragment onStop ");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG,"ADFragment onDestroy ");
        mEnterTag = true;

        if (mSplashBasePage != null){
            mSplashBasePage.onDestory();
        }


    }
    private SplashCallBack mSplashCallBack = new SplashCallBack() {
        @Override
        public void startMainActivity() {
            ADFragment.this.startMainActivity();
        }
    };


    /**
     * Synchronized so that the callback and onNewIntent cannot both pass the mEnterTag check and
     * start the home screen twice.
     */
    private synchronized void startMainActivity()
    {
        // mHostActivity is assigned in BaseFragment.onAttach, so before attachment this does
        // nothing and leaves mEnterTag true.
        if (mEnterTag && mHostActivity != null){
            mEnterTag = false;
            Intent intent = new Intent(mHostActivity, HomeActivity.class);

            boolean userSkip = mSplashBasePage.getUserSkip();
            //判断是否是用户跳过
            if (!userSkip){
                //存储参数，传给首页
                SplashAdBean splashAdBean  = mSplashBasePage.getSplashAdBean();
                if (splashAdBean != null) {
                    intent.putExtra(KEY_AD_BEAN, splashAdBean);
                }
            }

            mHostActivity.startActivity(intent);
            // Finishes the splash activity so that back from the home screen does not return to
            // the ad.
            mHostActivity.finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //跳到首页
        startMainActivity();
    }
}
