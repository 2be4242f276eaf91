/*
 * Lets the user search coupons by keyword, shows past searches and a fixed set of hot keywords,
 * and pages the results into a grid. onCreate builds the views, loads the history, adds the hot
 * keywords, and then either runs a search for a keyword passed in the intent or opens the
 * keyboard. startSearch checks the keyword, swaps the history panel for a loading view, requests
 * page 1 and records the keyword in the history store on a background thread. Scrolling to the
 * bottom loads the next page through pageNum and the loadMore flag, and one error listener resets
 * the state for both kinds of request. Typing non-blank text switches the screen back from results
 * to the history panel.
 */
package org.jz.fl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jz.fl.R;
import org.jz.fl.adapter.CouponsAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.SearchHistory;
import org.jz.fl.db.SearchHistoryManager;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.view.AutoLinearLayout;
import org.jz.fl.view.AutoTextView;
import org.jz.fl.view.HeaderGridView;

public class SearchCouponActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * Replaced by the list read in initHistoryBean and cleared by the delete button.
	 */
	private List<SearchHistory> searchHistories = new ArrayList<SearchHistory>();
	private Context context;
	private View loadingLayout;
	private EditText searchEditText;
	private ImageView searchHistoryClean, searchHistoryDelete;
	private TextView searchBtn, searchHistoryHint;
	private View searchHistoryLayout, divideWide;
	private ScrollView searchHistoryScrollview;
	private AutoLinearLayout searchHistoryLinearLayout, searchHots;
	private BGARefreshLayout searchRefreshLayout;
	private CouponsAdapter searchCouponsAdapter;
	/**
	 * Backs the result grid: a first-page response replaces its contents with clear/addAll,
	 * load-more appends, and the adapter is notified after each change.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	/**
	 * Used with NULL_SPACE by isBlankSpace to strip spaces before the emptiness test.
	 */
	public static final String NULL_STRING = "";
	public static final String NULL_SPACE = " ";
	private HeaderGridView searchResultGridView;
	/**
	 * Created during field setup on the main thread, so runnables posted in initHistoryBean run
	 * later on the UI thread.
	 */
	private Handler searchHistoryHandler = new Handler();
	/**
	 * Intent extra read by initSearchKeyword; when present the search starts at once.
	 */
	public static final String KEYWORK = "keyword";
	/**
	 * Next page to request on load-more: set to 2 after a successful first search and incremented
	 * after each non-empty extra page, e.g. page 1 sets 2, loading page 2 sets 3.
	 */
	private int pageNum = 1;
	/**
	 * True from the moment a load-more is scheduled until its response or error arrives.
	 */
	private boolean loadMore = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		canSlipFinish = true;
		// initView must run first because the following calls use the views it looks up.
		initView();
		initHistoryBean();
		initSearchHots();
		initSearchKeyword();
	}

	/**
	 * set the View initially
	 */
	private void initView() {
		context = this;
		loadingLayout = findViewById(R.id.search_loading_layout);
		searchEditText = (EditText) findViewById(R.id.search_inputview);
		searchEditText.setOnEditorActionListener(editorActionListener);
		searchEditText.addTextChangedListener(mWatcher);
		searchHistoryScrollview = (ScrollView) findViewById(R.id.search_history_scrollview);
		divideWide = findViewById(R.id.divider_wide);
		searchHistoryClean = (ImageView) findViewById(R.id.search_history_clean);
		searchBtn = (TextView) findViewById(R.id.start_search);
		searchHistoryLayout = findViewById(R.id.search_history_layout);
		searchHistoryHint = (TextView) findViewById(R.id.search_history_hint);
		searchHistoryDelete = (ImageView) findViewById(R.id.search_history_delete);
		searchHistoryLinearLayout = (AutoLinearLayout) findViewById(R.id.search_history_linearlayout);
		searchHots = (AutoLinearLayout) findViewById(R.id.search_hot_content);
		searchRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		// Only loading more from the bottom is used; onBGARefreshLayoutBeginRefreshing is empty.
		searchRefreshLayout.setPullDownRefreshEnable(false);
		searchRefreshLayout.setDelegate(this);
		searchRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
		searchCouponsAdapter = new CouponsAdapter(this, coupons, CouponViewManager.COUPON_TYPE_SEARCH);
		searchResultGridView = (HeaderGridView) findViewById(R.id.search_result_listview);
		View headView = LayoutInflater.from(context).inflate(R.layout.second_headview, null);

		// 创建 linearlayout 把headview嵌套进去，作为零高度的表头
		LinearLayout linearLayout = new LinearLayout(context);
		// The zero-height wrapper keeps the header from taking visible space while it still counts
		// as a header, which is why getClickCoupon shifts positions.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		linearLayout.addView(headView, lp);
		searchResultGridView.addHeaderView(linearLayout);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		float density = dm.density;
		// Spacing and margins are given in dp and scaled by density, e.g. density 3 gives 21 px
		// vertical, 24 px horizontal and 27 px side margins.
		searchResultGridView.setVerticalSpacing((int) (7 * density));
		searchResultGridView.setHorizontalSpacing((int) (8 * density));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		int margin = (int) (9 * density);
		params.setMargins(margin, 0, margin, 0);
		searchResultGridView.setLayoutParams(params);
		searchResultGridView.setAdapter(searchCouponsAdapter);

		searchHistoryClean.setOnClickListener(mClickListener);
		searchBtn.setOnClickListener(mClickListener);
		searchHistoryDelete.setOnClickListener(mClickListener);
		searchResultGridView.setOnItemClickListener(mItemClickListener);
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returns false for every action, so the editor's default handling still runs after a
			// search starts.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				startSearch();
			}
			return false;
		}
	};

	private TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Blank text only hides the clear icon; any other text also calls initHistoryBean,
			// which hides the results and shows the history panel again.
			if (isBlankSpace(s.toString())) {
				searchHistoryClean.setVisibility(View.GONE);
			} else {
				searchHistoryClean.setVisibility(View.VISIBLE);
				initHistoryBean();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Only the ordinary space is removed, so "  " counts as blank but a tab or " a " does not.
	 */
	public boolean isBlankSpace(String inputCh) {
		if (TextUtils.isEmpty(inputCh)) {
			return true;
		} else if (TextUtils.isEmpty(inputCh.replace(NULL_SPACE, NULL_STRING))) {
			return true;
		}
		return false;
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Emptying the text fires the watcher with blank input, and then the history panel is
			// shown again.
			if (v.getId() == R.id.search_history_clean) {
				dismissLoadingView();
				searchEditText.setText("");
				initHistoryBean();
			} else if (v.getId() == R.id.start_search) {
				startSearch();
			} else if (v.getId() == R.id.search_history_delete) {
				// Removes the history from memory, from the store and from the screen, then hides
				// the header, delete icon and divider.
				searchHistories.clear();
				SearchHistoryManager.getInstance().clean();
				searchHistoryLinearLayout.removeAllViews();
				searchHistoryHint.setVisibility(View.GONE);
				searchHistoryDelete.setVisibility(View.GONE);
				divideWide.setVisibility(View.GONE);
				toast(getString(R.string.search_history_delete));
			}
		}

	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The extras copy the clicked coupon's fields for the detail screen.
			Intent intent = new Intent(SearchCouponActivity.this, CouponDetailActivity.class);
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
			// Records a click event tagged with the coupon's category.
			StatisticsUtil.getInstance().onEvent(getBaseContext(), "goods_click", coupon.getCategory());
		}
	};

	private Coupon getClickCoupon(int position) {
		// Subtracts twice the header count from the grid position to get an adapter index, e.g.
		// one header and position 5 give item 3.
		int headerViewsCount = searchResultGridView.getHeaderViewCount() * 2;
		int newPosition = position - headerViewsCount;
		Coupon coupon = searchCouponsAdapter.getItem(newPosition);
		return coupon;
	}

	/**
	 * 初始化搜索历史词条
	 */
	private void initHistoryBean() {
		// The panel switch happens at once, while the list reload is posted to the handler and
		// runs after the current callback returns.
		searchHistoryLayout.setVisibility(View.VISIBLE);
		searchRefreshLayout.setVisibility(View.GONE);

		searchHistoryHandler.post(new Runnable() {
			@Override
			public void run() {
				// Re-reads the history from the manager on every call.
				searchHistories = SearchHistoryManager.getInstance().selectByFilter(null);
				// With no history the hint, delete icon, divider and scroll view are all hidden.
				if (searchHistories.size() == 0) {
					searchHistoryHint.setVisibility(View.GONE);
					searchHistoryDelete.setVisibility(View.GONE);
					divideWide.setVisibility(View.GONE);
					searchHistoryScrollview.setVisibility(View.GONE);
				} else {
					searchHistoryHint.setVisibility(View.VISIBLE);
					searchHistoryDelete.setVisibility(View.VISIBLE);
					divideWide.setVisibility(View.VISIBLE);
					searchHistoryScrollview.setVisibility(View.VISIBLE);
				}

				// Old chips are removed first so repeated calls do not duplicate entries.
				searchHistoryLinearLayout.removeAllViews();
				for (SearchHistory bean : searchHistories) {
					AutoTextView textView = createChildView();
					textView.setText(bean.getTitle());
					searchHistoryLinearLayout.addView(textView);
				}
			}
		});
	}

	/**
	 * Shared by the history and hot-keyword chips; clicking any chip searches its title.
	 */
	private AutoTextView.onTextViewClickListener onTextViewClickListener = new AutoTextView.onTextViewClickListener() {

		@Override
		public void onTextViewClick(int pos, String title) {
			startSearch(title);
		}
	};

	private AutoTextView createChildView() {
		AutoTextView textView = new AutoTextView(context);
		textView.setTag(textView.hashCode());
		textView.setBackgroundResource(R.drawable.search_history_item_bg);
		textView.setonTextViewClickListener(onTextViewClickListener);
		textView.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		// Padding is in raw pixels, not scaled by density.
		textView.setPadding(40, 18, 38, 20);
		textView.setId(textView.hashCode());
		textView.setTextColor(getResources().getColor(R.color.category_gridview_item_textcolor));
		return textView;
	}

	private void initSearchHots() {
		// Fixed keywords built with the same chip view and click listener as the history entries.
		List<String> hotsName = new ArrayList<String>();
		hotsName.add("T恤女");
		hotsName.add("防晒喷雾");
		hotsName.add("小白鞋女");
		hotsName.add("连衣裙");
		hotsName.add("美瞳");
		hotsName.add("电动牙刷");
		hotsName.add("吹风机");
		hotsName.add("苹果数据线");
		for (String name : hotsName) {
			AutoTextView textView = createChildView();
			textView.setText(name);
			searchHots.addView(textView);
		}
	}

	/**
	 * 从搜索文本框启动搜索
	 */
	private void startSearch() {
		String keywork = searchEditText.getText().toString();
		startSearch(keywork);
	}

	/**
	 * 启动搜索
	 * 
	 * @param keyword
	 */
	private void startSearch(String keyword) {
		// Empty or whitespace-only input (trim removes all whitespace, unlike isBlankSpace) shows
		// a hint and stops here; otherwise the keyword is sent untrimmed.
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
			toast(getString(R.string.search_hint));
			return;
		}
		showLoadingView();
		closeKeyboard();
		// Setting the text fires the watcher, which makes the history panel visible, so the panels
		// are hidden only after this; the selection puts the cursor at the end.
		searchEditText.setText(keyword);
		searchEditText.setSelection(searchEditText.getText().length());
		searchHistoryLayout.setVisibility(View.GONE);
		searchRefreshLayout.setVisibility(View.GONE);
		// Requests page 1 for the keyword; a non-empty reply replaces the list and sets pageNum to
		// 2, while an empty one keeps the old results and shows a toast.
		NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {

			@Override
			public void onResponse(List<Coupon> response) {
				searchRefreshLayout.endRefreshing();
				searchRefreshLayout.endLoadingMore();
				searchRefreshLayout.setVisibility(View.VISIBLE);
				dismissLoadingView();
				if (response != null && response.size() > 0) {
					pageNum = 2;
					coupons.clear();
					coupons.addAll(response);
					searchCouponsAdapter.notifyDataSetChanged();
				} else {
					toast(context.getString(R.string.search_null));
				}
			}
		}, mErrorListener, null, null, keyword, 1, "_250x250.jpg");
		// Runs right after the request is issued, without waiting for its reply, so every accepted
		// keyword is recorded even if the request fails.
		insertDb(keyword);
		StatisticsUtil.getInstance().onEvent(this, "search_start");
	}

	/**
	 * 搜索历史词条插入到数据库
	 */
	private void insertDb(final String title) {
		// The insert runs on its own thread, off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SearchHistory bean = new SearchHistory();
				bean.setTitle(title);
				bean.setInsertTime(System.currentTimeMillis());
				SearchHistoryManager.getInstance().insert(bean);
			}
		}).start();
	}

	public void showSoftInputFromWindow() {
		// After 400 ms the timer toggles the soft keyboard once and then cancels itself so the
		// timer thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		}, 400);
	}

	private void closeKeyboard() {
		// peekDecorView can return null before the window is set up; then nothing is hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void doBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Clearing the flag lets a failed load-more be retried; the results view is hidden
			// only when no coupons were ever loaded.
			loadMore = false;
			searchRefreshLayout.endRefreshing();
			searchRefreshLayout.endLoadingMore();
			dismissLoadingView();
			if (coupons != null && coupons.size() == 0) {
				searchRefreshLayout.setVisibility(View.GONE);
			}
			// Chooses the message by checking connectivity at the moment of failure.
			if (!NetWorkUtils.getInstance().isAvailable(SearchCouponActivity.this)) {
				toast(getString(R.string.no_network));
			} else {
				toast(getString(R.string.server_error));
			}
		}
	};

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The flag blocks a second request while one is pending. The response or the error clears
		// it.
		if (!loadMore) {
			loadMore = true;
			// The request starts 1000 ms later and uses the edit text's current content, not
			// necessarily the keyword that produced the shown results.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {

						@Override
						public void onResponse(List<Coupon> response) {
							searchRefreshLayout.endLoadingMore();
							searchRefreshLayout.setVisibility(View.VISIBLE);
							loadMore = false;
							dismissLoadingView();
							// An empty page leaves pageNum unchanged, so the next load-more asks
							// for the same page again.
							if (response != null && response.size() != 0) {
								pageNum++;
								coupons.addAll(response);
								searchCouponsAdapter.notifyDataSetChanged();
							} else {
								toast(getString(R.string.no_more_news));
							}
						}
					}, mErrorListener, null, null, searchEditText.getText().toString(), pageNum, "_250x250.jpg");
				}
			}, 1000);
		}
		// Returns true even when a request is already pending and no new one was scheduled.
		return true;
	}

	private void initSearchKeyword() {
		String keyword = getIntent().getStringExtra(KEYWORK);
		// With no keyword in the intent the keyboard opens instead of a search running.
		if (TextUtils.isEmpty(keyword)) {
			showSoftInputFromWindow();
		} else {
			startSearch(keyword);
		}
	}

	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLoadingView() {
		// Besides the base behaviour, toggles this screen's own loading layout; dismissLoadingView
		// below undoes it.
		super.showLoadingView();
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissLoadingView() {
		super.dismissLoadingView();
		loadingLayout.setVisibility(View.GONE);
	}
}
