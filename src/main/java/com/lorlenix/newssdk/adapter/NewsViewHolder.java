/*
 * Holds the views of one news or ad row and fills them from a NewsItem. initHolder finds only the
 * views that the row's ntype needs, so bindHolder must be called with the same ntype, because each
 * bind step writes only to views found for that type. News rows take their title, source and time
 * from the item, while ad rows take image, description, title and action text from AdUtil. Images
 * load through the shared ImageLoader, and the title size follows the font setting on each bind.
 */
package com.lorlenix.newssdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.utils.AdUtil;
import com.lorlenix.newssdk.utils.ImageOptionUtil;
import com.lorlenix.newssdk.utils.SettingUtil;
import com.lorlenix.newssdk.utils.TimeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsViewHolder extends BaseViewHolder {

    private static final String TAG = "NewsOnePicViewHolder";

    /**
     * The item being bound; bindData reads it, so each bind step sets it first.
     */
    private NewsItem mBean;

    // 泛用组件
    private TextView mTitle;
    private TextView mPubtime;
    private TextView mSource;
    /**
     * Found only for ad types 30 and 31 and null otherwise, which bindAdData checks before using
     * it.
     */
    private TextView mAdDescription;

    // 一图组件
    private ImageView mOneImage;

    // 二图组件
    private ImageView mImg1;
    private ImageView mImg2;

    // 三图组件
    private ImageView mImg3;

    public NewsViewHolder() {
    }

    @Override
    public BaseViewHolder initHolder(Context context, View view, int viewType) {
        mContext = context;
        mView = view;
        // Codes 4 and 5 share the one-image views, and 30 and 31 share the ad views; any other
        // code finds no views, and bindHolder does nothing for it.
        switch (viewType) {
            case 0:
                initNoPicView();
                break;
            case 4:
                initOnePicView();
                break;
            case 5:
                initOnePicView();
                break;
            case 6:
                initTwoPicView();
                break;
            case 7:
                initThreePicView();
                break;
            case 30:
                initAd();
                break;
            case 31:
                initAd();
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Every other init calls this, so title, source and time views exist for all handled types.
     */
    private void initNoPicView() {
        mTitle = (TextView) mView.findViewById(R.id.title);
        mSource = (TextView) mView.findViewById(R.id.source);
        mPubtime = (TextView) mView.findViewById(R.id.pubtime);
    }

    private void initOnePicView() {
        mOneImage = (ImageView) mView.findViewById(R.id.img1);
        initNoPicView();
    }

    private void initTwoPicView() {
        mImg1 = (ImageView) mView.findViewById(R.id.img1);
        mImg2 = (ImageView) mView.findViewById(R.id.img2);
        initNoPicView();
    }

    private void initThreePicView() {
        mImg1 = (ImageView) mView.findViewById(R.id.img1);
        mImg2 = (ImageView) mView.findViewById(R.id.img2);
        mImg3 = (ImageView) mView.findViewById(R.id.img3);
        initNoPicView();
    }

    /**
     * Ad rows reuse the one-image views and also make the ad title and description visible.
     */
    private void initAd() {
        initOnePicView();
        TextView mAdTitle = (TextView) mView.findViewById(R.id.ad_title);
        mAdDescription = (TextView) mView.findViewById(R.id.ad_description);
        mAdTitle.setVisibility(View.VISIBLE);
        mAdDescription.setVisibility(View.VISIBLE);
    }

    private void initTextSize() {
        // Maps font positions 0 to 3 to sizes 15 to 18 dp; for example, position 2 gives 17, and
        // any other value gives 16.
        int position = SettingUtil.getFontSizePosition();
        int titleSize = 0;
        switch (position) {
            case 0:
                titleSize = 15;
                break;
            case 1:
                titleSize = 16;
                break;
            case 2:
                titleSize = 17;
                break;
            case 3:
                titleSize = 18;
                break;
            default:
                titleSize = 16;
                break;
        }
        // mTitle is null for a code initHolder does not handle.
        if (mTitle != null) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
    }

    @Override
    public void bindHolder(NewsItem bean, int viewType) {
        // Runs on every bind so a changed font setting also reaches recycled rows.
        initTextSize();
        switch (viewType) {
            case 0:
                bindDataNoPicture(bean);
                break;
            case 4:
                bindDataOnePicture(bean);
                break;
            case 5:
                bindDataOnePicture(bean);
                break;
            case 6:
                bindDataTwoPicture(bean);
                break;
            case 7:
                bindDataThreePicture(bean);
                break;
            case 30:
                bindAdData(bean);
                break;
            case 31:
                bindAdData(bean);
                break;
            default:
                break;
        }
    }

    private void bindDataNoPicture(NewsItem bean) {
        mBean = bean;
        bindData();
    }

    /**
     * Shared by all news types; the time text comes from ctime through TimeHelper.testPassedTime.
     */
    private void bindData() {
        String title = mBean.getTitle();
        long ptime = mBean.getCtime();
        String source = mBean.getSource();
        int isRead = mBean.isRead();

        // Both branches set a color because a recycled view would otherwise keep the previous
        // row's read color.
        if (1 == isRead) {
            mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_read));
        } else {
            mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
        }
        mTitle.setText(title);
        mSource.setText(source);
        mPubtime.setText(TimeHelper.testPassedTime(mContext, ptime));
    }

    private void bindDataOnePicture(NewsItem bean) {
        mBean = bean;
        bindData();
        setOneImg(mBean);
    }

    private void bindDataTwoPicture(NewsItem bean) {
        mBean = bean;
        bindData();
        setTwoImgs(mBean);
    }

    private void bindDataThreePicture(NewsItem bean) {
        mBean = bean;
        bindData();
        setThreeImgs(mBean);
    }

    private void bindAdData(NewsItem bean) {
        mBean = bean;
        // Only AdItem beans are filled, and AdUtil derives every shown field from them.
        if (bean instanceof AdItem) {
            AdItem itemBean = (AdItem) bean;
            String image = AdUtil.getInstance().getImage(itemBean);
            String description = AdUtil.getInstance().getDescription(itemBean);
            String title = AdUtil.getInstance().getTitle(itemBean);
            // The ad description goes into the title view and the ad title into the time view,
            // while the source view is hidden.
            mTitle.setText(description);
            mSource.setVisibility(View.GONE);
            mPubtime.setText(title);
            setOneImg(image);
            if (mAdDescription != null) {
                int event_key = AdUtil.getInstance().getEventKey(itemBean);
                // Event key 1 shows the ad_show text and 2 shows the ad_download text; any other
                // key leaves the text as it was.
                switch (event_key) {
                    case 1:
                        mAdDescription.setText(R.string.ad_show);
                        break;
                    case 2:
                        mAdDescription.setText(R.string.ad_download);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setOneImg(String imgUrl) {
        // A null or empty URL skips loading and leaves the image the view already shows.
        if (!TextUtils.isEmpty(imgUrl) && mOneImage != null) {
            ImageLoader.getInstance().displayImage(imgUrl, mOneImage, ImageOptionUtil.getNewsImageOptions());
        }
    }

    private void setOneImg(NewsItem item) {
        String img1 = null;

        // Uses only the first URL, and only when the item has at least one image.
        if (item != null && item.getImgs() != null && item.getImgs().size() > 0) {
            img1 = (String) item.getImgs().get(0);
        }
        if (!TextUtils.isEmpty(img1) && mOneImage != null) {
            ImageLoader.getInstance().displayImage(img1, mOneImage, ImageOptionUtil.getNewsImageOptions());
        }
    }

    /**
     * Each slot is filled only when the image list has that many entries; for example, a single
     * URL fills mImg1 and leaves mImg2 unchanged.
     */
    private void setTwoImgs(NewsItem item) {
        String img1 = null;
        String img2 = null;

        if (item != null && item.getImgs() != null && item.getImgs().size() > 0) {
            img1 = (String) item.getImgs().get(0);
        }
        if (item != null && item.getImgs() != null && item.getImgs().size() > 1) {
            img2 = (String) item.getImgs().get(1);
        }

        if (!TextUtils.isEmpty(img1) && mImg1 != null) {
            ImageLoader.getInstance().displayImage(img1, mImg1, ImageOptionUtil.getNewsImageOptions());
        }
        if (!TextUtils.isEmpty(img2) && mImg2 != null) {
            ImageLoader.getInstance().displayImage(img2, mImg2, ImageOptionUtil.getNewsImageOptions());
        }
    }

    /**
     * Works like setTwoImgs with a third slot, which is filled only when there are at least three
     * URLs.
     */
    private void setThreeImgs(NewsItem item) {
        String img1 = null;
        String img2 = null;
        String img3 = null;

        if (item != null && item.getImgs() != null && item.getImgs().size() > 0) {
            img1 = (String) item.getImgs().get(0);
        }
        if (item != null && item.getImgs() != null && item.getImgs().size() > 1) {
            img2 = (String) item.getImgs().get(1);
        }
        if (item != null && item.getImgs() != null && item.getImgs().size() > 2) {
            img3 = (String) item.getImgs().get(2);
        }

        if (!TextUtils.isEmpty(img1) && mImg1 != null) {
            ImageLoader.getInstance().displayImage(img1, mImg1, ImageOptionUtil.getNewsImageOptions());
        }
        if (!TextUtils.isEmpty(img2) && mImg2 != null) {
            ImageLoader.getInstance().displayImage(img2, mImg2, ImageOptionUtil.getNewsImageOptions());
        }
        if (!TextUtils.isEmpty(img3) && mImg3 != null) {
            ImageLoader.getInstance().displayImage(img3, mImg3, ImageOptionUtil.getNewsImageOptions());
        }
    }
}
