/*
 * Shows a one-column, pull-to-refresh list of coupons below a fixed header, fetching them page by
 * page through NetInterfaceManager.requestNewUser. refresh fetches page 1 after a one-second delay
 * and replaces the shared coupons list. loadMore appends the page held in pageNum. Both share
 * mErrorListener, which stops the refresh animations and shows the no-network view when nothing is
 * loaded. The adapter reads the same coupons list, so each change is followed by
 * notifyDataSetChanged. Tapping a coupon opens CouponDetailActivity; the header images and rule
 * text open a description screen, copy a string to the clipboard or show a rules dialog.
 */
package org.jz.fl.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.jz.fl.R;
import org.jz.fl.adapter.CouponsAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.dialog.XinRenRuleDialog;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.HeaderGridView;

public class XinRenActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Next page for loadMore. A successful refresh sets it to 2 and each non-empty extra page adds
     * one, so pages 2, 3, and so on are requested in turn.
     */
    private int pageNum = 1;
    /**
     * Keeps a second load-more request from starting while one is pending; it is cleared on
     * success and in mErrorListener.
     */
    private boolean loadMore = false;
    /**
     * Handed to CouponsAdapter by reference, so it is changed in place with clear and addAll
     * rather than replaced.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();

    private TextView ruleDescription;

    private BGARefreshLayout refreshLayout;
    private HeaderGridView gridView;
    private Context context;
    private CouponsAdapter adapter;

    /**
     * Runs the delayed refresh; onDestroy empties its queue so a pending request does not start
     * after the screen is gone.
     */
    private Handler handler = new Handler();
    private ImageView guideImg;
    private ImageView bottomImg;


    /**
     * Text put on the clipboard when the bottom image is tapped, also used as the clip label.
     */
    public static final String YINGTAOGUANWEI = "example_official";

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view added in initView, so tapping it opens nothing.
            if (position != 0) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                // Grid positions count the header, so the coupon is found through getClickCoupon
                // rather than by the raw position.
                Coupon coupon = getClickCoupon(position);
                intent.putExtra("item_id", coupon.getNumIid());
                intent.putExtra("coupon_url", coupon.getCouponClickUrl());
                intent.putExtra("cat", coupon.getCategory());
                intent.putExtra("couponStartTime", coupon.getCouponStartTime());
                intent.putExtra("couponEndTime", coupon.getCouponEndTime());
                intent.putExtra("couponInfo", coupon.getCouponInfo());
                intent.putExtra("couponRemainCount", coupon.getCouponRemainCount());
                intent.putExtra("couponTotalCount", coupon.getCouponTotalCount());
                intent.putExtra("couponDetailFrom", 2);
                startActivity(intent);
                // Records the click under the coupon's category for statistics.
                StatisticsUtil.getInstance().onEvent(getBaseContext(), "goods_click",
                        coupon.getCategory());
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry from the no-network view: hide it, show the loading dots and fetch page 1
            // again.
            if (v.getId() == R.id.no_net_layout) {
                dismissNoNetView();
                showLoadingView();
                refresh();
            } else if (v.getId() == R.id.xin_ren_guide) {
                Intent intent = new Intent(context, XinRenDescriptionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XinRenDescriptionActivity.KEY_TITLE, getResources().getString(R.string.xin_ren_guide_title));
                intent.putExtra(XinRenDescriptionActivity.KEY_TYPE, XinRenDescriptionActivity.TYPE_GUIDE);
                startActivity(intent);
            } else if (v.getId() == R.id.xin_ren_bottom) {
                Toast.makeText(context, R.string.xin_ren_rule_description_toast, Toast.LENGTH_SHORT).show();
                // The same constant is used as both label and text, and it is copied right after
                // the toast is shown.
                ClipboardManager mClipboardManager = (ClipboardManager) XinRenActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(YINGTAOGUANWEI, YINGTAOGUANWEI);
                mClipboardManager.setPrimaryClip(clipData);
            } else if (v.getId() == R.id.rule_description) {
                XinRenRuleDialog dialog = new XinRenRuleDialog(context);
                dialog.createDialog().show();
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Ends both the pull-down and the load-more animations, since the error can come from
            // either request, and clears loadMore so paging can be tried again.
            dismissLoadingView();
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            // The no-network toast takes priority. The server-error toast shows only when nothing
            // is on screen, so a failed extra page with items already shown stays silent.
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else if (coupons == null || coupons.size() == 0 ) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            // The no-network view replaces the list only when no coupons are loaded, whatever
            // caused the error.
            if (coupons == null || coupons.size() == 0) {
                showNoNetView();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xin_ren_layout);
        canSlipFinish = true;
        context = this;
        initBack();
        initView();
        // Runs while coupons is still empty, so before the first reply it shows either the loading
        // dots or the no-network view, depending on connectivity.
        handlerLoadingView();
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed refresh posted by refresh() if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initBack() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ruleDescription = (TextView) findViewById(R.id.rule_description);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_gridview);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        gridView = (HeaderGridView) findViewById(R.id.coupon_gridview);
        guideImg = (ImageView) findViewById(R.id.xin_ren_guide);
        bottomImg = (ImageView) findViewById(R.id.xin_ren_bottom);
        ruleDescription = (TextView) findViewById(R.id.rule_description);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The header height of 225.6 dp is converted to pixels and truncated; at density 2.0 this
        // gives 451 px.
        int headViewHeight = (int) (225.6 * dm.density);
        // With one column, each grid position holds one item, so getClickCoupon can subtract the
        // header count directly.
        gridView.setNumColumns(1);
        mDotLoading = (DotLoadingView) findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) findViewById(R.id.no_net_layout);
        // The adapter works on this activity's coupons list, not a copy made here.
        adapter = new CouponsAdapter(this, coupons, CouponViewManager.COUPON_TYPE_XIN_REN);
        View headView = LayoutInflater.from(this).inflate(R.layout.xin_ren_headview, null);
        // The inflated header is wrapped in a LinearLayout so it can be given the fixed pixel
        // height computed above.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headViewHeight);
        linearLayout.addView(headView, lp);
        gridView.addHeaderView(linearLayout);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);
        mNoNetView.setOnClickListener(onClickListener);
        guideImg.setOnClickListener(onClickListener);
        bottomImg.setOnClickListener(onClickListener);
        ruleDescription.setOnClickListener(onClickListener);
    }

    private Coupon getClickCoupon(int position) {
        int count = 1;
        // Each header takes one position in the one-column grid, so the header count is the
        // offset; with the one header added, position 3 maps to adapter item 2.
        int headerViewsCount = count * gridView.getHeaderViewCount();
        int newPosition = position - headerViewsCount;
        Coupon coupon = adapter.getItem(newPosition);
        return coupon;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
         // Pulling down reloads page 1 and resets paging.
         refresh();
    }

    private void refresh() {
        // The request is posted through handler and sent one second (1000 ms) later rather than at
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestNewUser(new Response.Listener<List<Coupon>>() {
                    @Override
                    public void onResponse(List<Coupon> response) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        dismissLoadingView();
                        dismissNoNetView();
                        // A null or empty page 1 leaves the current list and pageNum untouched;
                        // only the views are reset.
                        if (response != null && response.size() > 0) {
                            // Page 1 is now loaded, so the next load-more asks for page 2.
                            pageNum = 2;
                            coupons.clear();
                            coupons.addAll(response);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, mErrorListener, 1);
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        // Returning true tells the refresh layout that loading has started; endLoadingMore in the
        // callbacks stops it.
        return true;
    }

    private void loadMore() {
        // A load-more trigger while one is in flight is ignored; the flag is reset in both the
        // success listener and mErrorListener.
        if (!loadMore) {
            loadMore = true;
            NetInterfaceManager.getInstance().requestNewUser(new Response.Listener<List<Coupon>>() {
                @Override
                public void onResponse(List<Coupon> response) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();
                    if (response != null && response.size() > 0) {
                        // pageNum advances only after a non-empty page, so an empty reply shows a
                        // toast and the same page is asked for again next time.
                        pageNum++;
                        coupons.addAll(response);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, R.string.load_more_null, Toast.LENGTH_SHORT).show();
                    }
                }
            }, mErrorListener, pageNum);
        }
    }

    private void handlerLoadingView() {
        // With an empty list, this shows the loading dots if the network is up, or the no-network
        // view if not; with items present, both are hidden.
        if (coupons != null && coupons.size() == 0) {
            if (NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                showLoadingView();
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
}
