/*
 * Maps coupon item type codes to layouts, inflates the item view and attaches a CouponViewHolder
 * to it through the view tag so a reused row can find its holder again. A caller creates the view
 * with createView, then calls createHolder once for that view, and later fetches the holder with
 * getHolderTag. One shared instance keeps the inflater from its first context.
 */
package org.jz.fl.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.jz.fl.R;
import org.jz.fl.bean.Coupon;

public class CouponViewManager {

    public static final int COUPON_TYPE_TOP_RECOMMEND = 1000;

    public static final int COUPON_TYPE_SECOND_RECOMMEND = 2000;

    public static final int COUPON_TYPE_SECOND_NORMAL = 3000;

    public static final int COUPON_TYPE_HOT_TOP = 4000;

    public static final int COUPON_TYPE_HOT_SECOND = 5000;

    public static final int COUPON_TYPE_HAO_HUO = 6000;

    public static final int COUPON_TYPE_GEN_WO_MAI = 7000;

    public static final int COUPON_TYPE_XIN_REN = 8000;

    public static final int COUPON_TYPE_TOPIC = 9000 ;

    public static final int COUPON_TYPE_SEARCH = 10000;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Created on first getInstance and kept for the process; later calls get it with their context
     * ignored.
     */
    private static CouponViewManager sInstance;

    private CouponViewManager(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }


    public static CouponViewManager getInstance(Context context) {
        if (sInstance == null) {
            // The context given on the first call is kept, so every later inflation uses it.
            sInstance = new CouponViewManager(context);
        }
        return sInstance;
    }

    /**
     * Returns null for SECOND_NORMAL and for any code not listed here.
     */
    public View createView(int type) {
        View view = null;
        switch (type) {
            case COUPON_TYPE_HOT_TOP:
                // Inflating with a null parent means the layout's root layout parameters are not
                // applied until the list gives its own.
                view = mInflater.inflate(R.layout.jiu_kuai_jiu_item, null);
                break;
            case COUPON_TYPE_TOP_RECOMMEND:
                view = mInflater.inflate(R.layout.recommend_item, null);
                break;
            case COUPON_TYPE_SEARCH:
            case COUPON_TYPE_SECOND_RECOMMEND:
                view = mInflater.inflate(R.layout.normal_item, null);
                break;
            case COUPON_TYPE_SECOND_NORMAL:
                break;
            case COUPON_TYPE_HOT_SECOND:
                view = mInflater.inflate(R.layout.hot_second_item, null);
                break;
            case COUPON_TYPE_GEN_WO_MAI :
                view = mInflater.inflate(R.layout.gen_wo_mai_item, null);
                break;
            case COUPON_TYPE_HAO_HUO:
                view = mInflater.inflate(R.layout.goods_item, null);
                break;
            case COUPON_TYPE_TOPIC:
                view = mInflater.inflate(R.layout.topic_item, null);
                break;
            case COUPON_TYPE_XIN_REN:
                view = mInflater.inflate(R.layout.re_xiao_item,null);
                break;
            default:
                break;
        }
        return view;
    }

    public BaseViewHolder createHolder(View view, int type) {
        BaseViewHolder holder = new CouponViewHolder();
        holder.initHolder(mContext, view,type);
        // Storing the holder in the tag lets getHolderTag get it back for a reused view without
        // another findViewById pass.
        view.setTag(holder);
        return holder;
    }

    public BaseViewHolder getHolderTag(Coupon bean, View view) {
        // The tag is cast to CouponViewHolder, so it works only on views set up by createHolder.
        BaseViewHolder holder = (CouponViewHolder) view.getTag();
        return holder;
    }
}
