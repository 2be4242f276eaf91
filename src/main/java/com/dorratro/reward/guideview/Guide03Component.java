/*
 * Guide layer for GuideUtil.show3, which highlights tab icon 1. It sits at ANCHOR_TOP with a y
 * offset of 10 and is the only step that uses FIT_CENTER.
 */
package com.dorratro.reward.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorratro.reward.R;

public class Guide03Component implements Component {

    GuideUtil.ClickCallBack clickCallBack;

    public Guide03Component(GuideUtil.ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The click listener is set on the root of guide03_layer, and the cast requires that root
        // to be a LinearLayout.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide03_layer, null);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickCallBack != null) {
                    clickCallBack.onClick(v);
                }
            }
        });
        return ll;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
