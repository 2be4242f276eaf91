/*
 * Builds the home coupon screen: a search bar, a cart button, a SlidingTabLayout over a nested
 * ChildViewPager with one fragment page per top category, and a grid panel for jumping between
 * categories. The constructor inflates the layout, loads cached categories from
 * CouponCategoryManager, builds the adapters on those lists and fires network requests. When the
 * category request reports an update, its callback posts UPDATA to mHandler, which rereads the
 * categories and rebuilds tabs and pages while keeping the selected category. setParentLayout
 * links the inner pager to an outer pager for swipe handoff.
 */
package org.jz.fl.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jz.fl.R;
import org.jz.fl.activity.SearchCouponActivity;
import org.jz.fl.adapter.HeadViewAdapter;
import org.jz.fl.adapter.TopFragmentAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.db.CouponCategoryManager;
import org.jz.fl.manager.TaoBaoKeTradeCallback;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.net.request.HomeCouponCategoryRequest;
import org.jz.fl.utils.ChannelUtil;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.utils.TaoBaoKeUtil;

@SuppressLint("HandlerLeak")
public class CouponsMainView extends RelativeLayout implements OnTabSelectListener{
	public static final String TAG = "LYBMainView";
	private ViewPager viewPager;
    private final int UPDATA = 1;
	private FragmentActivity mActivity;
	private LayoutInflater inflater;
	private View mView;
	private TopFragmentAdapter mAdapetr;
	private SlidingTabLayout mTabLayout;
	private ChildViewPager mViewPager;
	/**
	 * Replaced by the manager's list in initCategoryData, then only cleared and refilled in place
	 * by updateCouponCategorys, so the instance handed to the adapters stays the one this class
	 * edits.
	 */
	private ArrayList<CouponCategory> mTopCouponCategories = new ArrayList<CouponCategory>();
	/**
	 * Maps each top category id to its coupon list; ids get an empty list when first seen, and no
	 * entry is removed here.
	 */
	public HashMap<String, ArrayList<Coupon>> mSecondCouponCategories = new HashMap<String, ArrayList<Coupon>>();
	private View mNewsTopSearchView;
	private ImageView mShoppingImg;
	private ImageView closeManager;
	private View closeManagerBottom;
	private ImageView openManager;
	private View managerLayout;
	private CouponGridView couponCategoryManagerGridView;
	private HeadViewAdapter headViewAdapter;
	private AlibcShowParams alibcShowParams;
	private Map<String, String> exParams;

	/**
	 * mViewPager already exists here, because the constructor ran initView before this can be
	 * called.
	 */
	public void setParentLayout(ViewPager viewPager) {
		this.viewPager = viewPager;
		mViewPager.setParentViewPager(this.viewPager);
	}

	public CouponsMainView bindFragment(FragmentActivity activity) {
		return this;
	}

	public CouponsMainView(FragmentActivity activity) {
		super(activity);
		init(activity);
	}

	/**
	 * Order matters: views must be found before initData wires adapters to them, and initTaobao
	 * fills the show parameters that showCart later reads.
	 */
	private void init(FragmentActivity activity) {
		mActivity = activity;
		inflater = LayoutInflater.from(activity);
		// Inflated without a parent, then added as this layout's only child.
		mView = inflater.inflate(R.layout.top_coupon_page, null);
		initView(mView);
		initData();
		initTaobao();
		requestTaobaoKey();
	}

	private void initView(View view) {
		mNewsTopSearchView = view.findViewById(R.id.top_search_layout);
		mViewPager = (ChildViewPager)view.findViewById(R.id.main_viewpager);
		mTabLayout = (SlidingTabLayout) view.findViewById(R.id.slidingTabLayout);
		mShoppingImg = (ImageView) view.findViewById(R.id.top_shopping_cart_img);
		closeManager = (ImageView) view.findViewById(R.id.close_category_manager);
		closeManagerBottom = view.findViewById(R.id.coupon_category_manager_bottom);
		openManager = (ImageView) view.findViewById(R.id.open_category_manager);
		managerLayout = view.findViewById(R.id.coupon_category_manager_layout);
		couponCategoryManagerGridView = (CouponGridView) view
				.findViewById(R.id.coupon_category_manager_gridview);


		// mClickListener is not null here even though it is declared further down, because field
		// initializers run after super() and before init() in the constructor.
		mNewsTopSearchView.setOnClickListener(mClickListener);
		closeManager.setOnClickListener(mClickListener);
		closeManagerBottom.setOnClickListener(mClickListener);
		openManager.setOnClickListener(mClickListener);
		mShoppingImg.setOnClickListener(mClickListener);
		addView(mView);
	}
	
	public void setSearchViewShow(boolean tag){
		if(tag){
			mNewsTopSearchView.setVisibility(View.VISIBLE);
		}else{
			mNewsTopSearchView.setVisibility(View.GONE);
		}
	}

	private void initData() {

		// Loads cached categories first, since the adapters below are built on
		// mTopCouponCategories.
		initCategoryData();
		// Only starts requests; their results arrive later through mHandler, after the adapters
		// exist.
		refresh();
		headViewAdapter = new HeadViewAdapter(getContext(), mTopCouponCategories, true);
		headViewAdapter.setSelectPosition(mViewPager.getCurrentItem());
		couponCategoryManagerGridView.setAdapter(headViewAdapter);
		couponCategoryManagerGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		couponCategoryManagerGridView.setOnItemClickListener(mHeadViewOnItemClickListener);
		mAdapetr = new TopFragmentAdapter(mActivity.getSupportFragmentManager(), mTopCouponCategories, mSecondCouponCategories);
		// Keeps up to five pages on each side of the current one alive instead of recreating their
		// fragments.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.addOnPageChangeListener(mPageListener);
		// Bound after setAdapter so the tabs are built from the adapter's pages.
		mTabLayout.setViewPager(mViewPager);
		mAdapetr.notifyDataSetChanged();

	}

	private void initTaobao(){
		alibcShowParams = new AlibcShowParams(OpenType.Native, false);
		exParams = new HashMap<>();
		exParams.put("isv_code", "appisvcode");
		exParams.put("alibaba", "阿里巴巴"); //自定义参数部分，可任意增删改
	}
	
	/**
	 * Channel type "0" takes the key and ad id from the channel settings; any other type asks the
	 * server, and a non-empty reply becomes the adzone id.
	 */
	private void requestTaobaoKey(){
		boolean isLib = "0".equals(ChannelUtil.getRequestType(getContext()));
		if(isLib){
			String appKey = ChannelUtil.getFLAPPKEY(getContext());
			String adId = ChannelUtil.getFLADID(getContext());
			if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(adId)){
				try {
					// The ad id is split on underscores: for "a_b_c_d" the adzone id is "d" and
					// the prefix is "a_b_c_". With fewer than four parts, pids[3] throws before
					// any setter runs, so nothing is stored.
					String[] pids = adId.split("_");
					String adzoneid = pids[3];
					StringBuffer pidPrefix = new StringBuffer();
					pidPrefix.append(pids[0]).append("_").append(pids[1]).append("_").append(pids[2]).append("_");
					TaoBaoKeUtil.getInstance().setAppKey(appKey);
					TaoBaoKeUtil.getInstance().setAdzoneid(adzoneid);
					TaoBaoKeUtil.getInstance().setPidPrefix(pidPrefix.toString());
				}catch (Exception e){

				}
			}
		}else{
			NetInterfaceManager.getInstance().requestTaobaoKey(new Response.Listener<String>() {
				@Override
				public void onResponse(String res) {
					Log.d(TAG, "res:" + res);
					if(!TextUtils.isEmpty(res)){
						TaoBaoKeUtil.getInstance().setAdzoneid(res);
					}
				}
			});
		}

		
	}

	private void initCategoryData() {
		mTopCouponCategories.clear();
		mTopCouponCategories = (ArrayList<CouponCategory>) CouponCategoryManager.getInstance().getHomeTopCategory();
		// Gives every cached category an empty coupon list keyed by its id.
		for (int i = 0; i < mTopCouponCategories.size(); i++) {
			mSecondCouponCategories.put(mTopCouponCategories.get(i).getId(), new ArrayList<Coupon>());
			Log.d(TAG, "mTopCouponCategorie:"+mTopCouponCategories.get(i).getName()+"--sort:"+mTopCouponCategories.get(i).getSort());
		}
	}
    
    /**
     * Created during construction, so it runs on the constructing thread's looper. The request
     * callback only posts UPDATA here, and the list is reread from CouponCategoryManager rather
     * than passed in the message.
     */
    private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		if (msg.what == UPDATA) {
    			ArrayList<CouponCategory> list = (ArrayList<CouponCategory>) CouponCategoryManager.getInstance().getHomeTopCategory();
    			updateCouponCategorys(list);
			}
    	};
    };
    
    /**
     * Shared by both category requests; it shows one toast for a missing connection and another
     * for a server failure.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if(!NetWorkUtils.getInstance().isAvailable(mActivity)){
				Toast.makeText(mActivity, R.string.no_network, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mActivity, R.string.server_error, Toast.LENGTH_SHORT).show();
			}
		}
	};
    
    private void refresh() {
    	NetInterfaceManager.getInstance().requestHomeCouponCategory(null, errorListener, new HomeCouponCategoryRequest.UpdataCallback() {
    		@Override
    		public void updata() {
    			mHandler.sendEmptyMessage(UPDATA);
    		}
    	});
    	// These two calls pass no success callback, so nothing in this view reacts to their
    	// results.
    	NetInterfaceManager.getInstance().requestCouponCategory(null, errorListener, null);
		NetInterfaceManager.getInstance().requestActive(null,null);
    }
    
    private View.OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Routes by view id; the bottom strip and the close icon both hide the category panel.
			if(view.getId() == R.id.top_search_layout)
				goSearchCouponActivity();
			else if (view.getId() == R.id.top_shopping_cart_img)
				showCart();
			else if (view.getId() == R.id.close_category_manager)
				closeManagerLayout();
			else if (view.getId() == R.id.coupon_category_manager_bottom)
				closeManagerLayout();
			else if (view.getId() == R.id.open_category_manager)
				openManagerLayout();

		}
	};
    
    private void goSearchCouponActivity() {
		Intent intentSearch = new Intent(mActivity, SearchCouponActivity.class);
		mActivity.startActivity(intentSearch);
		StatisticsUtil.getInstance().onEvent(getContext(), "search_click", "home_tab");
	}

	public void showCart() {
		AlibcBasePage basePage = new AlibcMyCartsPage();
		AlibcTrade.show(mActivity, basePage, alibcShowParams, null, exParams, new TaoBaoKeTradeCallback());
	}
    
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			// Logs the selected category's name. The position indexes mTopCouponCategories, which
			// holds the same entries as the adapter data after each update.
			StatisticsUtil.getInstance().onEvent(getContext(), "sort_click",
					mTopCouponCategories.get(position).getName());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	private AdapterView.OnItemClickListener mHeadViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
			// Grid positions past the last tab fall back to the first: with 6 tabs, position 6
			// selects tab 0. Setting the tab moves the bound pager.
			int selectPosition = position < mTabLayout.getTabCount() ? position : 0;
			mTabLayout.setCurrentTab(selectPosition);
			
			closeManagerLayout();
		}
	};
	
	private void closeManagerLayout() {
		managerLayout.setVisibility(View.GONE);
	}
	
	private void openManagerLayout() {
		// Syncs the grid highlight with the page actually shown before the panel appears.
		headViewAdapter.setSelectPosition(mViewPager.getCurrentItem());
		headViewAdapter.notifyDataSetChanged();
		managerLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Swaps in a new category list while staying on the same category. The id of the current
	 * page's category is looked up in the new list: if it was at index 2 and now sits at index 4,
	 * page 4 is selected.
	 */
	private void updateCouponCategorys(
			final ArrayList<CouponCategory> list) {
		if (mAdapetr != null) {
			int postion = -1;
			CouponCategory selectItem;
			int currPosition = mViewPager.getCurrentItem();
			// A current index past the old list's end matches no category, so an empty new
			// CouponCategory is compared instead and the index resets to 0.
			if (currPosition >= mTopCouponCategories.size()) {
				currPosition = 0;
				selectItem = new CouponCategory();
			}else {
				selectItem = mTopCouponCategories.get(currPosition);
			}
			for (int i = 0; i < list.size(); i++) {
				CouponCategory item = list.get(i);
				String categoryId = item.getId();
				if (!mSecondCouponCategories.containsKey(categoryId))
					mSecondCouponCategories.put(categoryId,new ArrayList<Coupon>());
				if (categoryId.equals(selectItem.getId())) {
					postion = i;
				}
			}
			// When no id matched, the old index is kept, clamped to the new last index. For
			// example, current index 7 with a five-item list gives 4.
			if (postion == -1) {
				try {
					if (currPosition > list.size()-1) {
						currPosition = list.size()-1;
					}
					postion = currPosition;
				} catch (Exception e) {
				}
			}
			// The old list is replaced only after the selected item and index have been read from
			// it.
			mTopCouponCategories.clear();
			mTopCouponCategories.addAll(list);
			mAdapetr.setData(list);
			updateView(postion);
		}
	}
    
	/**
	 * The adapter is notified first so setViewPager rebuilds the tabs from the new page count;
	 * then the pager jumps to the chosen page. For an empty list, the position passed in is -1.
	 */
	private void updateView(int position) {
		if (mAdapetr != null) {
			mAdapetr.notifyDataSetChanged();
			mTabLayout.setViewPager(mViewPager);
			mViewPager.setCurrentItem(position);
		}
	}
	
	@Override
	public void onTabSelect(int position) {

	}
	
	@Override
	public void onTabReselect(int position) {

	}

	public void onPause() {

	}
	
	public void onResume() {

	}

	/**
	 * Called by the owner when the screen ends: it detaches mPageListener and tears down
	 * AlibcTradeSDK.
	 */
	public void onDestroy() {
		mViewPager.removeOnPageChangeListener(mPageListener);
		AlibcTradeSDK.destory();
	}
}
