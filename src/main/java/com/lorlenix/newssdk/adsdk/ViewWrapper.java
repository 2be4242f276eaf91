/*
 * Holds one View given at construction and returns it from getView; render does nothing here.
 */
package com.lorlenix.newssdk.adsdk;

import android.view.View;

public class ViewWrapper {

    private View mView;

    public ViewWrapper(View view) {
        this.mView = view;
    }

    public View getView() {
        return mView;
    }

    /**
     * new 新的对象时进行更新，例如文字，图片等, 在adapter使用，因为adapter走getView()不会走new
     */
    public void render(){

    }
}
