/*
 * Hosts a CouponsMainView inside the coupons_layout frame, bound to the activity with its search
 * view shown, and passes pause, resume and destroy on to it.
 */
package org.jz.fl.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.jz.fl.R;
import org.jz.fl.view.CouponsMainView;

public class CouponsFragment extends BaseFragment {

    private CouponsMainView mCouponsMainView;
    private FrameLayout mCouponsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupons_fragment_layout,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mCouponsLayout = (FrameLayout) view.findViewById(R.id.coupons_layout);
        // The main view is created in code and added once per view creation, so a re-created view
        // gets a fresh CouponsMainView.
        mCouponsMainView = new CouponsMainView(getActivity()).bindFragment(getActivity());
        mCouponsMainView.setSearchViewShow(true);
        mCouponsLayout.addView(mCouponsMainView);
    }

     @Override
    public void onPause() {
        super.onPause();
        // mCouponsMainView stays null until onViewCreated runs, so each forwarded lifecycle call
        // checks it first.
        if (mCouponsMainView != null) {
            mCouponsMainView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCouponsMainView != null) {
            mCouponsMainView.onResume();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCouponsMainView != null) {
            mCouponsMainView.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
