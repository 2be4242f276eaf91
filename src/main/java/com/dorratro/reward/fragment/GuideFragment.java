package com.dorratro.reward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratro.reward.R;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.ad.SplashBasePage;
import com.dorratro.reward.ad.SplashCallBack;
import com.dorratro.reward.ad.SplashGuidePage;

/**
 * First-launch guide: three pages, the last with a button that opens HomeActivity.
 */
public class GuideFragment extends BaseFragment {

    /**
     * Guards startMainActivity so HomeActivity is launched at most once.
     */
    private boolean mEnterTag = true;

    private SplashBasePage mSplashBasePage;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The page looks its views up in the activity, so the fragment view must be attached.
        mSplashBasePage = new SplashGuidePage(getActivity(), mSplashCallBack);
        super.onActivityCreated(savedInstanceState);
    }

    private SplashCallBack mSplashCallBack = new SplashCallBack() {
        @Override
        public void startMainActivity() {
            GuideFragment.this.startMainActivity();
        }
    };

    private synchronized void startMainActivity() {
        if (mEnterTag && mHostActivity != null) {
            mEnterTag = false;
            mHostActivity.startActivity(new Intent(mHostActivity, HomeActivity.class));
        }
    }
}
