package org.jz.fl.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header rows above the items. Each header spans a whole row and so takes
 * getNumColumns() adapter positions: with two columns and one header, item 0 is at position 2.
 */
public class HeaderGridView extends GridView {
    private final List<View> mHeaders = new ArrayList<View>();
    private HeaderViewGridAdapter mAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeHeaderView(View view) {
        boolean removed = mHeaders.remove(view);
        if (removed && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return removed;
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter == null ? null : new HeaderViewGridAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    private int getColumns() {
        return Math.max(1, getNumColumns());
    }

    /**
     * Holds a header at the full width of the grid, although the grid measures it as one column.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Fills the rest of a header row, as tall as the header beside it.
     */
    private static class FillerView extends View {
        private final View mHeader;

        FillerView(Context context, View header) {
            super(context);
            mHeader = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
        }
    }

    private class HeaderViewGridAdapter extends BaseAdapter {
        private final ListAdapter mInner;
        private final List<FullWidthLayout> mContainers = new ArrayList<FullWidthLayout>();

        HeaderViewGridAdapter(ListAdapter inner) {
            mInner = inner;
            mInner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int getHeaderPositions() {
            return mHeaders.size() * getColumns();
        }

        private FullWidthLayout getContainer(View header) {
            for (FullWidthLayout container : mContainers) {
                if (container.getChildAt(0) == header) {
                    return container;
                }
            }
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            FullWidthLayout container = new FullWidthLayout(getContext());
            container.addView(header);
            mContainers.add(container);
            return container;
        }

        @Override
        public int getCount() {
            return getHeaderPositions() + mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            int itemPosition = position - getHeaderPositions();
            return itemPosition < 0 ? null : mInner.getItem(itemPosition);
        }

        @Override
        public long getItemId(int position) {
            int itemPosition = position - getHeaderPositions();
            return itemPosition < 0 ? -1 : mInner.getItemId(itemPosition);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mHeaders.isEmpty() && mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int itemPosition = position - getHeaderPositions();
            return itemPosition >= 0 && mInner.isEnabled(itemPosition);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int itemPosition = position - getHeaderPositions();
            // Header rows are never recycled into item rows.
            return itemPosition < 0 ? IGNORE_ITEM_VIEW_TYPE : mInner.getItemViewType(itemPosition);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemPosition = position - getHeaderPositions();
            if (itemPosition >= 0) {
                return mInner.getView(itemPosition, convertView, parent);
            }
            View header = mHeaders.get(position / getColumns());
            FullWidthLayout container = getContainer(header);
            if (position % getColumns() == 0) {
                return container;
            }
            return new FillerView(getContext(), container);
        }
    }
}
