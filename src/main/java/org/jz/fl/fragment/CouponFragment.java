/*
 * Shows one category's coupon feed in a grid with a header, pull-to-refresh and load-more paging.
 * The arguments packed by newInstance are read in onCreate, and the value of cat picks one of two
 * layouts. The recommend layout has four activity icons taken from ActiveManager and a banner
 * fetched over the network. The normal layout has a grid of second-level categories and a topic
 * strip of up to three coupons. refresh replaces the coupons list that the adapter shares, and
 * loadMore appends pages to it using pageNum. Both share mErrorListener, which resets the paging
 * flag and shows the no-network view when nothing is listed.
 */
package org.jz.fl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.jz.fl.R;
import org.jz.fl.activity.BaseApplication;
import org.jz.fl.activity.CouponDetailActivity;
import org.jz.fl.activity.GenWoMaiActivity;
import org.jz.fl.activity.GoodsActivity;
import org.jz.fl.activity.H5Activity;
import org.jz.fl.activity.HotTopActivity;
import org.jz.fl.activity.SecondCouponActivity;
import org.jz.fl.activity.TopicActivity;
import org.jz.fl.activity.XinRenActivity;
import org.jz.fl.adapter.CouponsAdapter;
import org.jz.fl.adapter.HeadViewAdapter;
import org.jz.fl.bean.ActiveBean;
import org.jz.fl.bean.BannerAdBean;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.bean.TopicBean;
import org.jz.fl.db.ActiveManager;
import org.jz.fl.db.CouponCategoryManager;
import org.jz.fl.db.ImageOptionUtil;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.CouponParamsUtil;
import org.jz.fl.utils.CouponUtil;
import org.jz.fl.utils.GlideImageLoader;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.HeaderGridView;

public class CouponFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, OnBannerListener{
    /**
     * Category values read back from the arguments bundle in initCoupon; cat and keyword are sent
     * with every coupon request.
     */
    private String parentId;
    private String cat;
    private String keyword;
    /**
     * Image size suffix passed as the last argument of each coupon request; set once in onCreate
     * from is_recommend.
     */
    private String suffix;
    /**
     * Chooses the single-column recommend layout over the two-column normal one; it also decides
     * how many grid positions the header takes in getClickCoupon.
     */
    private boolean is_recommend = false;// 是否为热门推荐分类

    private CouponsAdapter adapter;
    private HeaderGridView gridView;
    private BGARefreshLayout refreshLayout;
    /**
     * Guard against overlapping load-more requests; set before a request and cleared by both its
     * success and its error callback.
     */
    private boolean loadMore = false;// 是否正在加载数据
    /**
     * Page that the next loadMore asks for; refresh sets it to 2 after it loads page 1, and each
     * non-empty extra page adds one.
     */
    private int pageNum = 1;
    private Banner banner;//轮播图

    /**
     * The same list object is handed to the adapter, so every update clears or appends in place
     * and then calls notifyDataSetChanged.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * Built on the thread that creates the fragment; it only delays the start of refresh.
     */
    private Handler mHandler = new Handler();
    /**
     * Stored in onAttach and used for the adapter and most intents, so it must be set before
     * onCreateView runs.
     */
    private Activity activity;
    private ActiveBean hotActiveBean;
    private ActiveBean haoHuoActiveBean;
    private ActiveBean genWoMaiActiveBean;
    private ActiveBean xinRenActiveBean;
    /**
     * Backs the header category grid; grid positions index it directly.
     */
    private List<CouponCategory> secondCategory;//二级分类
    /**
     * Filled only when the topic response arrives; a title tap before that sends a null name.
     */
    private String topicName;//话题的标题名字
    /**
     * Same order as the banner images, so a banner click position indexes it directly.
     */
    private List<BannerAdBean> bannerList;//轮播图集合
    public static final String KEY_NAME = "hots_name";

    private AdapterView.OnItemClickListener mHeadViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header grid's adapter is built from secondCategory, so the tapped position is
            // also the index into that list.
            startSecondCouponActivity(secondCategory.get(position));
        }
    };

    /**
     * 启动二级分类
     */
    private void startSecondCouponActivity(CouponCategory item) {
        // A null category is ignored. Otherwise its id, cat, name and keyword are sent to the
        // second-level page in second-recommend mode.
        if (item != null) {
            Intent intent = new Intent(activity, SecondCouponActivity.class);
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_TYPE, CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND);
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_ID, item.getId());
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_CAT, item.getCate());
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_NAME, item.getName());
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_KEYWORD, item.getKeyWord());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 根据一级分类ID，分类CatId，关键字创建
     */
    public static CouponFragment newInstance(String couponId, String categoryCate, String keyword) {
        // Values go into the arguments bundle rather than fields so they survive recreation;
        // initCoupon reads them back under the same keys.
        CouponFragment newsFeedFgt = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CouponParamsUtil.PARENT_ID, couponId);
        bundle.putString(CouponParamsUtil.COUPON_CATEGORY_CAT, categoryCate);
        bundle.putString(CouponParamsUtil.COUPON_CATEGORY_KEYWORD, keyword);
        newsFeedFgt.setArguments(bundle);
        return newsFeedFgt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCoupon must run first, because the suffix depends on the is_recommend flag it sets.
        initCoupon();
        inifSuffix();
    }

    private void initCoupon() {
        // Assumes the fragment was built with newInstance; without arguments, args is null and the
        // reads below fail.
        Bundle args = getArguments();
        parentId = args.getString(CouponParamsUtil.PARENT_ID);
        cat = args.getString(CouponParamsUtil.COUPON_CATEGORY_CAT);
        keyword = args.getString(CouponParamsUtil.COUPON_CATEGORY_KEYWORD);

        // Only an exact string match of cat switches to recommend mode; a null or any other cat
        // keeps the normal mode.
        if (String.valueOf(18355863).equals(cat)) {// 热门推荐
            is_recommend = true;
        }
    }

    private void inifSuffix() {
        if (is_recommend) {
            // For example, recommend mode gives "_160x160.jpg" and normal mode gives
            // "_250x250.jpg".
            suffix = "_" + 160 + "x" + 160 + ".jpg";
        } else {
            suffix = "_" + 250 + "x" + 250 + ".jpg";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist first, because the loading helpers toggle refreshLayout, which
        // initView assigns.
        View view = initView();
        handlerLoadingView();
        return view;
    }

    /**
     * 在网络不好的情况下控制Loading,NoNet的View
     */
    private void handlerLoadingView() {
        // Three outcomes: an empty list with network shows the spinner, an empty list without
        // network shows the no-network view, and existing coupons hide both.
        if (coupons != null && coupons.size() == 0) {
            if (NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                showLoadingView();
                // 如果网络是好的，显示无网络界面隐藏
                dismissNoNetView();
            } else {
                dismissLoadingView();
                showNoNetView();
            }
        } else {
            dismissLoadingView();
            dismissNoNetView();
        }
    }

    @NonNull
    private View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.top_coupon_fragment, null);

        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_gridview);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));

        gridView = (HeaderGridView) view.findViewById(R.id.coupon_gridview);

        // These two are inherited fields; they are assigned here before any show or dismiss call
        // uses them.
        mDotLoading = (DotLoadingView) view.findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) view.findViewById(R.id.no_net_layout);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int type;
        // Recommend mode keeps one column with default spacing. Normal mode uses two columns with
        // spacing converted from dp, so density 3 gives 24px horizontal and 21px vertical.
        if (is_recommend) {// 热门推荐分类类型
            type = CouponViewManager.COUPON_TYPE_TOP_RECOMMEND;
            initRecommendHeadView(density);
        } else {
            type = CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND;// 二级分类类型
            initNormalHeadView(density);
            gridView.setHorizontalSpacing((int) (8 * density));
            gridView.setVerticalSpacing((int) (7 * density));
        }

        // Passing the shared coupons list means later in-place edits reach the adapter without
        // re-creating it.
        adapter = new CouponsAdapter(activity, coupons, type);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);
        gridView.setOnScrollListener(mOnScrollListener);
        // One listener serves the no-network view and the four activity icons, and it dispatches
        // on the view id.
        mNoNetView.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * 热门推荐分类初始化界面
     *
     * @param density 密度
     */
    private void initRecommendHeadView(float density) {
        // The inflated header is wrapped in a LinearLayout at full width and wrap-content height
        // before it is added as the grid header.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_view_recommend, null);
        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(headView, lp);
        gridView.setNumColumns(1);
        gridView.addHeaderView(linearLayout);
        ImageView jiuKuaijiu = (ImageView) linearLayout.findViewById(R.id.hot_top);
        ImageView daECoupon = (ImageView) linearLayout.findViewById(R.id.hao_huo);
        ImageView reXiao = (ImageView) linearLayout.findViewById(R.id.gen_wo_mai);
        ImageView xiaoBian = (ImageView) linearLayout.findViewById(R.id.xin_ren);
        List<ActiveBean> activeBeans = ActiveManager.getInstance().selectAll();
        // Each position value from 1001 to 1004 drives one icon and its stored bean, and other
        // positions are ignored. If two beans share a position, the later one wins both the image
        // and the bean.
        for (ActiveBean activeBean : activeBeans) {
            if (1001 == activeBean.getPosition()) {
                showIcon(activeBean.getImage(), jiuKuaijiu);
                hotActiveBean = activeBean;
            } else if (1002 == activeBean.getPosition()) {
                showIcon(activeBean.getImage(), daECoupon);
                haoHuoActiveBean = activeBean;
            } else if (1003 == activeBean.getPosition()) {
                showIcon(activeBean.getImage(), reXiao);
                genWoMaiActiveBean = activeBean;
            } else if (1004 == activeBean.getPosition()) {
                showIcon(activeBean.getImage(), xiaoBian);
                xinRenActiveBean = activeBean;
            }
        }
        jiuKuaijiu.setOnClickListener(onClickListener);
        daECoupon.setOnClickListener(onClickListener);
        reXiao.setOnClickListener(onClickListener);
        xiaoBian.setOnClickListener(onClickListener);//新人

        // The banner is found now but only filled when the asynchronous banner response arrives.
        banner = (Banner) headView.findViewById(R.id.head_view_recommend_banner);
        NetInterfaceManager.getInstance().requestBanner(listener);
    }

    /**
     * 轮播图
     */
    private Response.Listener<List<BannerAdBean>> listener = new Response.Listener<List<BannerAdBean>>() {
        @Override
        public void onResponse(List<BannerAdBean> response) {
            // A null or empty response leaves the banner unstarted and bannerList unchanged, so no
            // click can reach OnBannerClick.
            if (response != null && response.size() != 0) {
                bannerList = response;
                List<String> images = new ArrayList<>();
                for (BannerAdBean bannerAdBean : response) {
                    images.add(bannerAdBean.getImage());
                }

                // Images are added in response order, which keeps each banner index aligned with
                // bannerList.
                banner.setImages(images)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(CouponFragment.this)
                        .start();
            }
        }
    };

    @Override
    public void OnBannerClick(int position) {
        // Type 0 opens a web page at the banner's URL, type 5 opens the topic page for its
        // category, and any other type opens the second-level category page.
        BannerAdBean bannerAdBean = bannerList.get(position);
        if (bannerAdBean.getType() == 0) {
            Intent intent = new Intent(getContext(), H5Activity.class);
            intent.putExtra("h5_url", bannerAdBean.getUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (5 == bannerAdBean.getType()) {
            Intent intent = new Intent(activity, TopicActivity.class);
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_CAT, bannerAdBean.getCategoryId());
            intent.putExtra(KEY_NAME, bannerAdBean.getCategoryName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SecondCouponActivity.class);
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_TYPE, CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND);
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_CAT, bannerAdBean.getCategoryId());
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_NAME, bannerAdBean.getCategoryName());
            intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_KEYWORD, bannerAdBean.getKeyword());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 展示图标的方法
     *
     * @param url  图标地址
     * @param icon 显示图标的控件
     */
    private void showIcon(String url, ImageView icon) {
        // An empty URL or a missing view skips loading, so the view keeps whatever image it
        // already showed.
        if (!TextUtils.isEmpty(url) && icon != null) {
            ImageLoader.getInstance().displayImage(url, icon, ImageOptionUtil.getNewsImageOptions());
        }

    }

    /**
     * 普通分类初始化界面
     *
     * @param density 密度
     */
    private void initNormalHeadView(float density) {
        View headViewLayout = LayoutInflater.from(getActivity()).inflate(R.layout.head_view_normal, null);
        GridView headView = (GridView) headViewLayout.findViewById(R.id.head_view_normal);
        // String.valueOf turns a null parentId into the text "null" before the lookup.
        secondCategory = CouponCategoryManager.getInstance().getHomeSecondCategory(String.valueOf(parentId));
        HeadViewAdapter headViewAdapter = new HeadViewAdapter(getContext(), secondCategory, false);
        headView.setAdapter(headViewAdapter);
        headView.setSelector(new ColorDrawable(0));
        headView.setOnItemClickListener(mHeadViewOnItemClickListener);
        LinearLayout linearLayout = new LinearLayout(activity);

        float finalHeight;
        // Rows are the category count divided by four, rounded up. With 6 categories at density 2
        // there are 2 rows, so the height is 40 + 344 + 464 = 848px. With no categories the height
        // is 0, which also hides the topic strip inside this layout.
        int height = (int) Math.ceil(secondCategory.size() / 4.0);//这个高度是整数
        if (secondCategory.size() == 0) {
            finalHeight = 0;
        } else {
            finalHeight = 20 * density + 86 * density * height + (int) (232.3 * density);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) finalHeight);
        linearLayout.addView(headViewLayout, lp);
        // Two columns means each header row takes two adapter positions, which getClickCoupon
        // subtracts.
        gridView.setNumColumns(2);
        gridView.addHeaderView(linearLayout);
        ImageView topicTitleImg = (ImageView) headViewLayout.findViewById(R.id.topic_title_img);
        ImageView topicImg1 = (ImageView) headViewLayout.findViewById(R.id.topic_img1);
        ImageView topicImg2 = (ImageView) headViewLayout.findViewById(R.id.topic_img2);
        ImageView topicImg3 = (ImageView) headViewLayout.findViewById(R.id.topic_img3);

        TextView topicName1 = (TextView) headViewLayout.findViewById(R.id.topic_name1);
        TextView topicName2 = (TextView) headViewLayout.findViewById(R.id.topic_name2);
        TextView topicName3 = (TextView) headViewLayout.findViewById(R.id.topic_name3);

        TextView topicPriseNew1 = (TextView) headViewLayout.findViewById(R.id.topic_prise_new1);
        TextView topicPriseNew2 = (TextView) headViewLayout.findViewById(R.id.topic_prise_new2);
        TextView topicPriseNew3 = (TextView) headViewLayout.findViewById(R.id.topic_prise_new3);
        View topicLayout1 = headViewLayout.findViewById(R.id.topic_layout1);
        View topicLayout2 = headViewLayout.findViewById(R.id.topic_layout2);
        View topicLayout3 = headViewLayout.findViewById(R.id.topic_layout3);
        // Local snapshot of parentId used both by the title click and by the topic request.
        String id1 = parentId;
        topicTitleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TopicActivity.class);
                intent.putExtra(CouponParamsUtil.COUPON_CATEGORY_CAT, id1);
                intent.putExtra(KEY_NAME, topicName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Fills the title image and up to three coupon slots once the topic arrives; a null
        // response or a null coupon list leaves the header as inflated.
        NetInterfaceManager.getInstance().requestTopic(new Response.Listener<TopicBean>() {
            @Override
            public void onResponse(TopicBean response) {
                if (response != null && response.getCouponList() != null) {
                    topicName = response.getName();
                    showIcon(response.getPictureUrl(), topicTitleImg);
                    List<Coupon> coupons = response.getCouponList();
                    // The count is capped at three. For example, two coupons fill slots 1 and 2,
                    // and slot 3 keeps its layout defaults with no click listener.
                    int length = 3;
                    if (coupons.size() < 3) {
                        length = coupons.size();
                    }
                    for (int i = 0; i < length; i++) {
                        // Final per iteration, so each slot's listener opens the coupon shown in
                        // that slot.
                        final Coupon coupon = coupons.get(i);
                        if (i == 0) {
                            showIcon(coupon.getPictUrl(), topicImg1);
                            topicName1.setText(coupon.getTitle());
                            // Price text is the coupon's real price formatted by CouponUtil with a
                            // ¥ prefix.
                            topicPriseNew1.setText("¥" + CouponUtil.subZeroAndDot(CouponUtil.getRealPrise(coupon)));
                            topicLayout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoDetailActivity(coupon);
                                }
                            });
                        } else if (i == 1) {
                            showIcon(coupon.getPictUrl(), topicImg2);
                            topicName2.setText(coupon.getTitle());
                            topicPriseNew2.setText("¥" + CouponUtil.subZeroAndDot(CouponUtil.getRealPrise(coupon)));
                            topicLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoDetailActivity(coupon);
                                }
                            });
                        } else if (i == 2) {
                            showIcon(coupon.getPictUrl(), topicImg3);
                            topicName3.setText(coupon.getTitle());
                            topicPriseNew3.setText("¥" + CouponUtil.subZeroAndDot(CouponUtil.getRealPrise(coupon)));
                            topicLayout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoDetailActivity(coupon);
                                }
                            });
                        }
                    }
                }
            }
        }, null, id1, "true", 1);
    }

    private void gotoDetailActivity(Coupon coupon) {
        // A null coupon is ignored. The extras match those sent by the main grid click, including
        // couponDetailFrom 2.
        if (coupon != null) {
            Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
            intent.putExtra("item_id", coupon.getNumIid());
            intent.putExtra("coupon_url", coupon.getCouponClickUrl());
            intent.putExtra("cat", coupon.getCategory());
            intent.putExtra("couponStartTime", coupon.getCouponStartTime());
            intent.putExtra("couponEndTime", coupon.getCouponEndTime());
            intent.putExtra("couponInfo", coupon.getCouponInfo());
            intent.putExtra("couponRemainCount", coupon.getCouponRemainCount());
            intent.putExtra("couponTotalCount", coupon.getCouponTotalCount());
            intent.putExtra("couponDetailFrom", 2);
            getActivity().startActivity(intent);
        }
    }

    /**
     * GridView子项点击
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
            Coupon coupon;
            // Converts the grid position to an adapter index; a null result means the tap landed
            // on the header.
            coupon = getClickCoupon(position);
            if (coupon != null) {
                intent.putExtra("item_id", coupon.getNumIid());
                intent.putExtra("coupon_url", coupon.getCouponClickUrl());
                intent.putExtra("cat", coupon.getCategory());
                intent.putExtra("couponStartTime", coupon.getCouponStartTime());
                intent.putExtra("couponEndTime", coupon.getCouponEndTime());
                intent.putExtra("couponInfo", coupon.getCouponInfo());
                intent.putExtra("couponRemainCount", coupon.getCouponRemainCount());
                intent.putExtra("couponTotalCount", coupon.getCouponTotalCount());
                intent.putExtra("couponDetailFrom", 2);
                getActivity().startActivity(intent);

                // The statistics event is sent only for real coupon taps, never for header taps.
                StatisticsUtil.getInstance().onEvent(getContext(), "goods_click", coupon.getCategory());
            }
        }
    };

    /**
     * 减去头部占用的位置，取得实际点击的优惠券
     *
     * @param position 点击的位置
     * @return 点击的优惠券，点在头部时为null
     */
    private Coupon getClickCoupon(int position) {
        int headerViewsCount;
        if (is_recommend) {
            // A header spans a whole row, so it takes as many positions as there are columns.
            headerViewsCount = 1 * gridView.getHeaderViewCount();
        } else {
            headerViewsCount = 2 * gridView.getHeaderViewCount();//两列显示，每个头部占两个位置
        }

        // For example, with one header in two-column mode, position 5 maps to coupon 3; in
        // one-column mode it maps to coupon 4.
        position = position - headerViewsCount;
        if (position < 0) {
            return null;
        }
        return adapter.getItem(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, but loadData only fetches when the page is visible and
        // still empty, so returning to a loaded tab does not reload it.
        loadData();
    }

    private void loadData() {
        if (getUserVisibleHint() && coupons != null && coupons.size() == 0) {
            refresh();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved before the base attach so the adapter and the intents built later have a context.
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Swaps in the caller's list by reference without notifying anyone; a null argument keeps the
     * current list.
     */
    public void bindCoupons(ArrayList<Coupon> coupons) {
        if (coupons != null) {
            this.coupons = coupons;
        }
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        // Refilled in place: the adapter holds this list.
        if (coupons != null && coupons != this.coupons) {
            this.coupons.clear();
            this.coupons.addAll(coupons);
        }
        // The adapter exists only after onCreateView, so calls made earlier just store the data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            dismissLoadingView();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The pull-down gesture reloads page 1 through the same path as the first load.
        refresh();
    }

    /**
     * 刷新主界面优惠券
     */
    private void refresh() {
        // Starts the request after a 1000 ms delay. A non-empty response replaces the whole list.
        // A null or empty response keeps the old coupons but still closes the indicators and both
        // overlay views.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {
                    @Override
                    public void onResponse(List<Coupon> response) {
                        // Both indicators are ended, since this request may have been started from
                        // either gesture.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        refreshLayout.setVisibility(View.VISIBLE);
                        dismissLoadingView();
                        dismissNoNetView();// 隐藏无网络界面
                        if (response != null && response.size() > 0) {
                            // Page 1 has just been loaded, so the next load-more asks for page 2.
                            pageNum = 2;// 更新下拉加载页数，下次加载第二页数据
                            coupons.clear();
                            coupons.addAll(response);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, mErrorListener, cat, null, keyword, 1, suffix);
            }
        }, 1000L);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the refresh layout that this fragment is handling the load-more.
        loadMore();
        return true;
    }

    private void loadMore() {
        // 如果正在加载数据就不进行下拉加载
        if (!loadMore) {
            // Setting the flag before the request keeps the scroll listener and the layout from
            // sending a second request for the same page.
            loadMore = true;
            NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {
                @Override
                public void onResponse(List<Coupon> response) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();
                    if (response != null && response.size() > 0) {
                        // The page number advances only on a non-empty page. After refresh, a
                        // successful page 2 sets it to 3. An empty page shows a toast and keeps
                        // the number, so the next attempt asks for the same page.
                        pageNum++;
                        coupons.addAll(response);
                        adapter.notifyDataSetChanged();
                    } else if (isAdded()) {
                        Toast.makeText(getContext(), R.string.load_more_null, Toast.LENGTH_SHORT).show();
                    }
                }
            }, mErrorListener, cat, null, keyword, pageNum, suffix);
        }
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared by refresh and loadMore. Clearing the flag lets a failed page be retried, and
            // both indicators are ended because either request may have failed.
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            dismissLoadingView();
            // Without network, a toast is always shown. With network, the server-error toast
            // appears only when nothing is listed yet.
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                if (isAdded()) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.no_network, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (coupons == null || coupons.size() == 0) {
                    if (isAdded()) {
                        Toast.makeText(BaseApplication.getInstance(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // With nothing to show, the grid is hidden and the no-network view becomes the
            // tap-to-retry target.
            if (coupons == null || coupons.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showNoNetView();
            }
        }
    };

    @Override
    public void showLoadingView() {
        // Showing the spinner hides the grid, and dismissing it shows the grid again, so the two
        // are never both visible.
        super.showLoadingView();
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoadingView() {
        super.dismissLoadingView();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when exactly two items remain below the visible range. For example, with 20
            // items, first 10 and 8 visible gives 18, so it loads. Repeat calls while a request
            // runs are stopped by the loadMore flag.
            if (firstVisibleItem + visibleItemCount == totalItemCount - 2 && totalItemCount > 0) {// 剩下最后两条就加载
                loadMore();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.no_net_layout) {
                // Tapping the no-network view hides it and the grid, shows the spinner and retries
                // page 1.
                refreshLayout.setVisibility(View.GONE);
                dismissNoNetView();
                showLoadingView();
                refresh();
            } else if (v.getId() == R.id.hot_top) {
                Intent intent = new Intent();
                intent.setClass(getContext(), HotTopActivity.class);
                // Sends the matching activity's name, or an empty string when no bean had that
                // position.
                intent.putExtra(CouponFragment.KEY_NAME, hotActiveBean != null ? hotActiveBean.getName() : "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (v.getId() == R.id.hao_huo) {
                Intent intent = new Intent();
                intent.setClass(getContext(), GoodsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (v.getId() == R.id.gen_wo_mai) {
                Intent intent = new Intent();
                intent.setClass(getContext(), GenWoMaiActivity.class);
                intent.putExtra(CouponFragment.KEY_NAME, genWoMaiActiveBean != null ? genWoMaiActiveBean.getName() : "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (v.getId() == R.id.xin_ren) {
                Intent intent = new Intent();
                intent.setClass(getContext(), XinRenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    };
}
