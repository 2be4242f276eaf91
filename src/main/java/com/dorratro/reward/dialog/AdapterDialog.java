package com.dorratro.reward.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratro.reward.R;

/**
 * Single-choice list dialog. Tapping a row checks it, reports its position through the positive
 * listener's onItemClick(int) and closes the dialog. Subclasses supply the layout, which holds
 * dialog_title and dialog_listview.
 */
public abstract class AdapterDialog extends LYBaseDialog {
    private int mCurrentPosition;
    private BaseDialogAdapter mAdapter;
    private ListView mListView;
    private TextView mTitle;
    private AdapterView.OnItemClickListener mItemClickListener;

    public AdapterDialog(Context context, int currentPosition) {
        super(context);
        mCurrentPosition = currentPosition;
    }

    @Override
    public void setTitle(int titleResId) {
        mTitle.setText(titleResId);
    }

    public void setPositiveButton(LYDialogListener listener) {
        mLYPositiveListener = listener;
    }

    public void initListView(BaseDialogAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setCurrentPosition(mCurrentPosition);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void initClickListener() {
        mItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentPosition = position;
                mAdapter.setCurrentPosition(position);
                mAdapter.notifyDataSetChanged();
                if (mLYPositiveListener != null) {
                    mLYPositiveListener.onItemClick(position);
                }
                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mListView = (ListView) mContentView.findViewById(R.id.dialog_listview);
    }
}
