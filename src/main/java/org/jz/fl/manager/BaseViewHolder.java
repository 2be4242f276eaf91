/*
 * Base holder type for coupon item views; here initHolder returns null and bindHolder does nothing
 * unless overridden.
 */
package org.jz.fl.manager;

import android.content.Context;
import android.view.View;

import org.jz.fl.bean.Coupon;

public abstract class BaseViewHolder {

    protected Context mContext;
    protected View mView;

    public BaseViewHolder initHolder(Context context, View view,int type) {
        return null;
    }

    public void bindHolder(Coupon bean,int type, int position) {

    }
}
