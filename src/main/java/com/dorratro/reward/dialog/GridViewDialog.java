/*
 * Grid selection dialog with one confirm button. After construction the caller passes an adapter
 * to initGridView, which attaches it and the item listener built in initClickListener. A tap on a
 * cell moves the adapter's current position, refreshes the grid, records the index in mPosition
 * and forwards the event to an optional GridViewOnItemClickListener; the dialog stays open. The
 * confirm button then reports mPosition through LYDialogListener.onItemClick(int) and dismisses.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorratro.reward.R;

public class GridViewDialog extends LYBaseDialog {
    private BaseDialogAdapter mAdapter;
    private GridView mGridView;
    private View.OnClickListener mClickListener;
    private AdapterView.OnItemClickListener mItemClickListener;
    private TextView mPositive;
    private TextView mTitle;
    /**
     * An int field, so it starts at 0 and confirming before any tap reports index 0.
     */
    private int mPosition;//记录dialog中选中项的位置
    private GridViewOnItemClickListener mGridItemClickListener;

    protected View mBottomDivider;
    protected View mTopViewDivider;
    protected View mCenterView;


    public GridViewDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleResId) {
        mTitle.setText(titleResId);
    }


    public void setPositiveButton(int txtResId, LYDialogListener listener) {
        mPositive.setText(txtResId);
        mLYPositiveListener = listener;
    }

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLYPositiveListener != null) {
                    mLYPositiveListener.onItemClick(mPosition);
                }
                mDialog.dismiss();
            }
        };

        mItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setCurrentPosition only stores the index, so notifyDataSetChanged is what
                // redraws the checked cell.
                mAdapter.setCurrentPosition(position);
                mAdapter.notifyDataSetChanged();
                mPosition = position;
                if(mGridItemClickListener != null){
                    mGridItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        };
    }

    @Override
    public void initView() {

        mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
        // Same view as mGridView below, looked up by the same id.
        mCenterView = mContentView.findViewById(R.id.dialog_center_gridview);

        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);
        mGridView = (GridView) mContentView.findViewById(R.id.dialog_center_gridview);
        mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);

        mPositive.setOnClickListener(mClickListener);
    }

    /**
     * Call after construction: mItemClickListener and mGridView are created inside the
     * LYBaseDialog constructor, and until an adapter is set the grid has no cells to tap.
     */
    public void initGridView(BaseDialogAdapter adapter){
        mAdapter = adapter;
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_gridview;
    }

    public void setGridViewItemClickListener(GridViewOnItemClickListener listener){
        mGridItemClickListener = listener;
    }

    public static interface GridViewOnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    @Override
    public void changeTheme() {
        super.changeTheme();
    }
}
