/*
 * Adds a ReXiaoMainView into the layout's content root and forwards the activity's pause, resume
 * and destroy calls to it.
 */
package org.jz.fl.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import org.jz.fl.R;
import org.jz.fl.view.ReXiaoMainView;

public class ReXiaoActivity extends BaseActivity {
    private ReXiaoMainView mreXiaoMainViewMainView;
    private RelativeLayout newsLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // canSlipFinish is turned off here, while the hot screens turn it on.
        canSlipFinish = false;
        setContentView(R.layout.top_coupon_page_root);

        // bindFragment yields the ReXiaoMainView that is stored in the field and added to the
        // content root below.
        mreXiaoMainViewMainView = new ReXiaoMainView(this).bindFragment(this);
        newsLayout = (RelativeLayout) findViewById(R.id.content_root);
        newsLayout.addView(mreXiaoMainViewMainView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mreXiaoMainViewMainView != null) {
            mreXiaoMainViewMainView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mreXiaoMainViewMainView != null) {
            mreXiaoMainViewMainView.onResume();

        }
    }

    @Override
    public void onDestroy() {
        // The view's own onDestroy runs after the activity's onDestroy has finished.
        super.onDestroy();
        if (mreXiaoMainViewMainView != null) {
            mreXiaoMainViewMainView.onDestroy();
        }
    }
}
