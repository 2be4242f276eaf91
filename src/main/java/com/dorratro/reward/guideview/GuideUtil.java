/*
 * Runs a five-step sequence of highlighted guide overlays over the current Activity. show
 * highlights R.id.add, and each step's onDismiss starts the next one: show2 on the view passed to
 * show, show3 on tab icon 1, show4 on tab icon 2, then show5 on tab icon 2 again, but only when
 * the user is not logged in. Dismissing show5 starts login. Every step stores its Guide in the
 * shared guide field, and the shared click callback dismisses whatever that field holds. One
 * instance is kept and is rebound to the latest Activity.
 */
package com.dorratro.reward.guideview;

import android.app.Activity;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.dorratro.reward.R;
import com.dorratro.reward.utils.UserUtil;

import org.jz.virtual.utils.PreferanceUtil;

public class GuideUtil {

    /**
     * Process-wide single instance. Because it holds mActivity, it keeps a reference to the last
     * Activity passed to getInstance.
     */
    private static GuideUtil instance;
    Activity mActivity;
    /**
     * Guide currently shown. Each showN assigns it before calling show, so the callback dismisses
     * the newest step.
     */
    Guide guide;

    /**
     * Shared by every component. It dismisses whatever guide holds at tap time, which is the step
     * most recently created.
     */
    ClickCallBack clickCallBack = new ClickCallBack() {
        @Override
        public void onClick(View view) {
            guide.dismiss();
        }
    };

    interface ClickCallBack {
        void onClick(View view);
    }

    private GuideUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * The latest Activity passed here is kept. Later calls return the same instance bound to
     * their argument.
     */
    public static GuideUtil getInstance(Activity activity) {
        if(instance == null) {
            instance = new GuideUtil(activity);
        } else {
            instance.mActivity = activity;
        }
        return instance;
    }

    public Guide show(View nextView) {
        // Looked up on each call, so the Activity must already contain R.id.add when show runs.
        View targetView = mActivity.findViewById(R.id.add);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(230)
                .setHighTargetCorner(mActivity.getResources().getDimensionPixelSize(R.dimen.icon_circle))
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                // The first-time flag is written false both when the guide is shown and when it is
                // dismissed, so either event alone clears it; show5 writes the same key.
                PreferanceUtil.saveNoRecoveryBoolean("key_guide_01_firsttime", false);
            }

            @Override
            public void onDismiss() {
                PreferanceUtil.saveNoRecoveryBoolean("key_guide_01_firsttime", false);
                // nextView is captured from show's argument and becomes the target of step two.
                show2(nextView);
            }
        });
        builder.addComponent(new Guide01Component(clickCallBack));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(mActivity);
        return guide;
    }

    public Guide show2(View targetView) {
        GuideBuilder builder = new GuideBuilder();
        // Unlike the other steps, this one highlights its target as a circle instead of using the
        // icon_circle corner dimension.
        builder.setTargetView(targetView)
                .setAlpha(230)
                .setHighTargetGraphStyle(Component.CIRCLE)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // The tab bar is looked up at dismiss time, so R.id.tool_layout must exist in
                // mActivity then. Icon index 1 becomes the target of step three.
                CommonTabLayout mTabLayout = (CommonTabLayout) mActivity.findViewById(R.id.tool_layout);
                View iconView = mTabLayout.getIconView(1);
                show3(iconView);
            }
        });
        builder.addComponent(new Guide02Component(clickCallBack));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(mActivity);
        return guide;
    }

    public Guide show3(View targetView) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(230)
                .setHighTargetCorner(mActivity.getResources().getDimensionPixelSize(R.dimen.icon_circle))
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Step four targets icon index 2 of the same tab bar.
                CommonTabLayout mTabLayout = (CommonTabLayout) mActivity.findViewById(R.id.tool_layout);
                View iconView = mTabLayout.getIconView(2);
                show4(iconView);
            }
        });
        builder.addComponent(new Guide03Component(clickCallBack));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(mActivity);
        return guide;
    }

    public Guide show4(View targetView) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(230)
                .setHighTargetCorner(mActivity.getResources().getDimensionPixelSize(R.dimen.icon_circle))
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Fetches icon 2 again, so step five highlights the same tab as step four.
                CommonTabLayout mTabLayout = (CommonTabLayout) mActivity.findViewById(R.id.tool_layout);
                View iconView = mTabLayout.getIconView(2);
                // A logged-in user's sequence ends here; otherwise step five is shown.
                if(!UserUtil.getInstance().isLogin()) {
                    show5(iconView);
                }
            }
        });
        builder.addComponent(new Guide04Component(clickCallBack));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(mActivity);
        return guide;
    }

    public Guide show5(View targetView) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(230)
                .setHighTargetCorner(mActivity.getResources().getDimensionPixelSize(R.dimen.icon_circle))
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                PreferanceUtil.saveNoRecoveryBoolean("key_guide_01_firsttime", false);
            }

            @Override
            public void onDismiss() {
                // Dismissing the final step opens login through UserUtil with the current
                // Activity.
                PreferanceUtil.saveNoRecoveryBoolean("key_guide_01_firsttime", false);
                UserUtil.getInstance().login(mActivity);
            }
        });
        builder.addComponent(new Guide05Component(clickCallBack));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(mActivity);
        return guide;
    }
}
