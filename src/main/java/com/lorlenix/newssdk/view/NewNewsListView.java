package com.lorlenix.newssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 新闻列表。isOnMeasure 为 true 时正在 measure，适配器此时不绑定数据
 */
public class NewNewsListView extends ListView {

    public boolean isOnMeasure;

    public NewNewsListView(Context context) {
        super(context);
    }

    public NewNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
