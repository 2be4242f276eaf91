/*
 * Generic RecyclerView adapter that keeps its items in mDatas, can put a header view at adapter
 * position 0, and leaves item view creation and binding to subclasses through onCreate and onBind.
 * When an item click listener is set, each bound item also gets long-press and touch listeners. A
 * long press switches the adapter into edit mode and records the pressed item. A later move while
 * in edit mode asks mDragStartListener to start a drag. The chosen item and its data index stay in
 * currentItem and currentPosition for callers to read, and the drag and swipe flags are exposed
 * through getters.
 */
package com.dorratro.reward.views.drag;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.utils.Log;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;

	private OnItemClickListener mListener;
	private View mHeaderView;

	/**
	 * With a header, data index i sits at adapter position i + 1.
	 */
	public ArrayList<T> mDatas = new ArrayList<T>();
	public RecyclerView mRecyclerView;
	public OnStartDragListener mDragStartListener;

	private boolean mIsEditMode = false;
	private boolean mLongPressDragEnabled = true;
	private boolean mItemViewSwipeEnabled = true;
	private boolean mItemInHeader = false;
	private RecyclerView.ViewHolder mViewHolder;
	private T currentItem;
	private int currentPosition;

	public void setOnItemClickListener(OnItemClickListener li) {
		mListener = li;
	}

	/**
	 * Any touch on the header turns long-press dragging off until setDragable or
	 * setLongPressDragEnabled turns it back on; returning false leaves the touch unconsumed.
	 * notifyItemInserted(0) tells the RecyclerView that the header took slot 0.
	 */
	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		if (mHeaderView != null) {
			mHeaderView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Log.v("OnlineAppTabCell", "mHeaderView OnTouchListener" + event);
					mLongPressDragEnabled = false;
					return false;
				}
			});
			notifyItemInserted(0);
		}
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	/**
	 * Replaces all items with datas but sends no change notification, so the caller must notify
	 * the adapter afterwards.
	 */
	public void addDatas(ArrayList<T> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
	}

	public ArrayList<T> getmDatas(){
		return mDatas;
	}

	/**
	 * Only position 0 is a header, and only when a header view is set; with a header, positions 0,
	 * 1 and 2 give TYPE_HEADER, TYPE_NORMAL and TYPE_NORMAL.
	 */
	@Override
	public int getItemViewType(int position) {
		return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// The header view is reused as it is; every other type is built by the subclass.
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			return new Holder(mHeaderView);
		}
		return onCreate(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// Header rows get no binding; for other rows the holder's layout position is shifted by
		// the header offset to index mDatas.
		if (getItemViewType(position) != TYPE_HEADER) {
			final int pos = getRealPosition(holder);
			final T data = mDatas.get(pos);
			onBind(holder, pos, data);

			// Item listeners are attached only when an item click listener exists, because the
			// long-press path calls it.
			if (mListener != null) {
				//长按开启编辑
				holder.itemView.setOnLongClickListener(new ItemOnLongClickListener(position));
				//单击触发触摸事件并开启拖动
				holder.itemView.setOnTouchListener(new ItemOnTouchLitener(position,holder));
				// A click passes the data index and the item, while the long-press callback gets
				// the adapter position.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.onItemClick(pos, data);
					}
				});
			}
		}
	}

	private boolean isAddBtn(int positon){
		return positon == mDatas.size();
	}

	/**
	 * Long-press drag and swipe are always switched together.
	 */
	private void setDragable(boolean enable) {
		mLongPressDragEnabled = enable;
		mItemViewSwipeEnabled = enable;
	}

	/**
	 * 监听长按事件
	 */
	private class ItemOnLongClickListener implements View.OnLongClickListener{

		private int mPosition;

		public ItemOnLongClickListener(int position){
			mPosition = position;
		}

		/**
		 * Acts only on a long press outside edit mode: it enables drag and swipe, enters edit
		 * mode, records the item at mPosition - 1 and rebinds every row. With a header, a long
		 * press at adapter position 3 records mDatas index 2. Returning false leaves the long
		 * click unconsumed.
		 */
		@Override
		public boolean onLongClick(View v) {
			if (!isEditMode()) {
				setDragable(true);
				setEditMode(true);
				mListener.onItemLongClick(mPosition);
				currentItem = null;
				currentItem = mDatas.get(mPosition - 1);
				currentPosition = mPosition-1;
				// The log casts currentItem to AppInfo, so T must be AppInfo or a subclass when
				// this runs.
				Log.d("OnlineAppTabCell","onLongClick long currentPosition = " + currentPosition + ((AppInfo)currentItem).name);
				notifyDataSetChanged();
                if (mHeaderView != null) {
                    mHeaderView.setVisibility(View.VISIBLE);
                }
			}
			return false;
		}
	}

	/**
	 * 监听触摸事件
	 */
	private class ItemOnTouchLitener implements View.OnTouchListener{

		private int mPosition;
		private RecyclerView.ViewHolder mViewHolder;

		public ItemOnTouchLitener(int position ,RecyclerView.ViewHolder holder){
			mPosition = position;
			mViewHolder = holder;
		}

		/**
		 * On a move in edit mode it records the touched item the same way a long press does and
		 * hands the holder to mDragStartListener, which must be set by then; outside edit mode it
		 * only clears currentItem. Returning false lets the view's own click and long-click
		 * handling still run.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (MotionEventCompat.getActionMasked(event)) {
				case MotionEvent.ACTION_MOVE:{
					if (isEditMode()) {
						currentItem = null;
						currentItem = mDatas.get(mPosition - 1);
						currentPosition = mPosition-1;
						Log.d("OnlineAppTabCell","onTouch 111111currentPosition = " + currentPosition + ((AppInfo)currentItem).name);
						mDragStartListener.onStartDrag(mViewHolder);
					}else{
						Log.d("OnlineAppTabCell","onTouch 222222currentPosition = mPosition" + mPosition);
						currentItem = null;
					}
					break;
				}
			}
			return false;
		}
	}

	public boolean isEditMode() {
		return mIsEditMode;
	}

	public void setEditMode(boolean mIsEditMode) {
		this.mIsEditMode = mIsEditMode;
	}

	/**
	 * With a GridLayoutManager the header spans the whole row: with 4 spans, position 0 gets size
	 * 4 and each item gets 1.
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = ((GridLayoutManager) manager);
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	/**
	 * Staggered grids get the same result by marking the holder at layout position 0 as full-span.
	 */
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		if (lp != null
				&& lp instanceof StaggeredGridLayoutManager.LayoutParams
				&& holder.getLayoutPosition() == 0) {
			StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
			p.setFullSpan(true);
		}
	}

	/**
	 * Layout position 5 maps to data index 4 with a header and to 5 without one.
	 */
	public int getRealPosition(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition();

		return mHeaderView == null ? position : position - 1;
	}

	@Override
	public int getItemCount() {
		// The header adds one row, so 10 items plus a header give 11.
		return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
	}

	public abstract void onBind(RecyclerView.ViewHolder hoder, int RealPosition, T data);

	public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

	/**
	 * Callbacks for item presses; onItemLongClick receives the adapter position, with the header
	 * slot included.
	 */
	public interface OnItemClickListener<T> {
		void onItemClick(int position, T data);
		void onItemLongClick(int position);
	}

	@Override
	public void onItemDismiss(int position) {

	}

	/**
	 * Accepts every move without reordering mDatas; onItemDismiss does nothing either.
	 */
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		return true;
	}

	public boolean isLongPressDragEnabled() {
		return mLongPressDragEnabled;
	}

	public void setLongPressDragEnabled(boolean longPressDragEnabled) {
		mLongPressDragEnabled = longPressDragEnabled;
	}

	public boolean isItemViewSwipeEnabled() {
		return mItemViewSwipeEnabled;
	}

	public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
		mItemViewSwipeEnabled = itemViewSwipeEnabled;
	}

	public void setHeadVisibily(int visiabliy) {
		if (mHeaderView != null) {
			mHeaderView.setVisibility(visiabliy);
		}

	}


	/**
	 * mItemInHeader and mViewHolder are only stored here and read back through their getters.
	 */
	public void setItemInHeader(boolean flag) {
		mItemInHeader = flag;
	}

	public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
		mViewHolder = viewHolder;
	}

	public boolean isItemInHeader() {
		return mItemInHeader;
	}

	public RecyclerView.ViewHolder getCurrentViewHolder(){
		return mViewHolder;
	}

	public T getCurrentItem(){
		return currentItem;
	}

	public int getCurrentPosition(){
		return currentPosition;
	}

	public void setCurrentItem(T currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * Holder for the header row; its selection callbacks do nothing.
	 */
	public class Holder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

		public Holder(View itemView) {
			super(itemView);
		}

		@Override
		public void onItemSelected() {

		}

		@Override
		public void onItemClear() {

		}
	}
}
