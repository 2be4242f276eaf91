/*
 * Holds a single View given at construction and returns it; render does nothing.
 */
package com.lorlenix.newssdk.view;

import android.view.View;

public class ViewWrapper {
    // 控件
    private View mView;
 
    public ViewWrapper(View target) {
        mView = target;
    }
 
    public View getView() {
        return mView;
    }
 
    public void render() {
    	
    }
}
