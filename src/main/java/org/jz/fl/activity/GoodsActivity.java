/*
 * Builds a tabbed pager of coupon categories. It first requests the category list. In that
 * callback it requests page 1 of coupons for each category and stores each result in a map keyed
 * by category id. It then posts a message whose handler creates the fragment adapter from the
 * categories and the map and binds the tab strip to the pager.
 */
package org.jz.fl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jz.fl.R;
import org.jz.fl.adapter.GoodsFragmentAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.view.ChildViewPager;

public class GoodsActivity extends BaseActivity{

    private ChildViewPager viewPager;
    private SlidingTabLayout mTabLayout;
    private List<CouponCategory> couponCategories;
    private HashMap<String, ArrayList<Coupon>> coupons;
    private View backView;
    /**
     * Runs on the main thread and builds the pager adapter from the categoryList and coupons
     * fields set in the category callback. Returning false lets the Handler's own handleMessage
     * run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            viewPager.setAdapter(new GoodsFragmentAdapter(getSupportFragmentManager(), couponCategories, coupons));
            mTabLayout.setViewPager(viewPager);
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_layout);

        viewPager = ((ChildViewPager) findViewById(R.id.viewpager));
        mTabLayout = ((SlidingTabLayout) findViewById(R.id.slidingTabLayout));
        backView = findViewById(R.id.back);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // No error listener is passed, so a failed category request leaves the pager without an
        // adapter.
        NetInterfaceManager.getInstance().requestGoodCategory(new Response.Listener<List<CouponCategory>>() {
            @Override
            public void onResponse(List<CouponCategory> couponCategoryList) {
                couponCategories = couponCategoryList;
                coupons = new HashMap<>();

                for (final CouponCategory category : couponCategoryList) {
                    Log.v("fanliSdk", "name:"+category.getName());
                    NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {
                        @Override
                        public void onResponse(List<Coupon> couponList) {
                            // Coupons are stored under the category id, while the request used
                            // category.getCate(). The cast requires the delivered list to be an
                            // ArrayList.
                            coupons.put(category.getId(), (ArrayList<Coupon>) couponList);
                            for(Coupon coupon : couponList){
                                Log.v("fanliSdk", "title:"+coupon.getTitle());
                            }
                        }
                    }, null, category.getCate(), "", "", 1, "_250x250.jpg");
                }

                // Sent straight after the per-category requests are issued. The adapter is given
                // the map that those coupon listeners write into.
                handler.sendEmptyMessage(0);
            }
        }, null, null);


    }
}
