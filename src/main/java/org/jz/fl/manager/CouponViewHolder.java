/*
 * Finds the child views of one coupon item and fills them from a Coupon, choosing both steps by
 * the item type code from CouponViewManager. initHolder must run first on a view, since the bind
 * methods write into the fields it sets. Types that initHolder does not match leave every field
 * null. bindHolder sends each type to a bind routine that puts together image, title, price,
 * sales, coupon amount and, for one type, a reason and a date.
 */
package org.jz.fl.manager;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jz.fl.R;
import org.jz.fl.bean.Coupon;
import org.jz.fl.db.ImageOptionUtil;
import org.jz.fl.utils.CouponUtil;

public class CouponViewHolder extends BaseViewHolder {

    private TextView title;
    private ImageView mainImage;
    private TextView prise;
    private TextView realPrise;
    private TextView quan;
    /**
     * Set by bindBaseData to the coupon last bound to this holder.
     */
    private Coupon coupon;
    private TextView volume;
    private TextView recommendReason;
    private TextView showDate;


    @Override
    public BaseViewHolder initHolder(Context context, View view,int type) {
        this.mContext = context;
        mView = view;

        // Only the normal group gets the strike-through price paint; the GEN_WO_MAI and XIN_REN
        // groups find the same base views without it.
        switch (type){
            case CouponViewManager.COUPON_TYPE_HOT_TOP:
            case CouponViewManager.COUPON_TYPE_TOP_RECOMMEND:
            case CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND:
            case CouponViewManager.COUPON_TYPE_HOT_SECOND:
            case CouponViewManager.COUPON_TYPE_HAO_HUO:
            case CouponViewManager.COUPON_TYPE_TOPIC:
            case CouponViewManager.COUPON_TYPE_SEARCH:
                initNormal();
                break;
            case CouponViewManager.COUPON_TYPE_GEN_WO_MAI:
                initGenWoMai();
                break;
            case CouponViewManager.COUPON_TYPE_XIN_REN:
                initBaseView();
                break;
        }
        // Returns the same holder.
        return this;
    }

    private void initNormal(){
        initBaseView();
        initPriseView();
    }

    private void initBaseView() {
        mainImage = (ImageView) mView.findViewById(R.id.main_image);
        title = (TextView) mView.findViewById(R.id.title);
        volume = (TextView) mView.findViewById(R.id.volume);
        prise = (TextView) mView.findViewById(R.id.prise);
        realPrise = (TextView) mView.findViewById(R.id.real_prise);
        quan = (TextView) mView.findViewById(R.id.coupon);
    }

    private void initPriseView() {
        // Sets the flags to strike-through plus anti-aliasing, replacing any flags the paint had
        // before.
        prise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
    }

    private void initGenWoMai(){
        initBaseView();
        initGenWoMaiView();
    }

    private void initGenWoMaiView() {
        showDate = (TextView) mView.findViewById(R.id.show_date);
        // These two views are looked up only for GEN_WO_MAI, so bindRecommendReason and
        // bindShowDate rely on that init path.
        recommendReason = (TextView) mView.findViewById(R.id.recommend_resson);
    }

    @Override
    public void bindHolder(Coupon bean,int type,int position) {
        // A type with no case here binds nothing and leaves the views as they were, which matters
        // when a view is reused.
        switch (type){
            case CouponViewManager.COUPON_TYPE_HOT_TOP:
            case CouponViewManager.COUPON_TYPE_HAO_HUO:
                bindNormal(bean);
                break;
            case CouponViewManager.COUPON_TYPE_TOP_RECOMMEND:
                bindTopRecommend(bean);
                break;
            case CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND:
            case CouponViewManager.COUPON_TYPE_SEARCH:
                bindTopNormal(bean);
                break;
            case CouponViewManager.COUPON_TYPE_TOPIC:
                bindTopic(bean);
                break;
            case CouponViewManager.COUPON_TYPE_HOT_SECOND:
                bindHotSecond(bean);
                break;
            case CouponViewManager.COUPON_TYPE_GEN_WO_MAI:
                bindGenWoMai(bean);
                break;
            case CouponViewManager.COUPON_TYPE_XIN_REN:
                bindXinRen(bean);
                break;
        }
    }

    private void bindTopRecommend(Coupon bean) {
        bindBaseData(bean);
        bindVolume(bean);
        bindPrise(bean);
        bindRealPrise(bean);
        bindCouponInfo(bean);
    }

    private void bindBaseData(Coupon bean) {
        this.coupon = bean;
        String imgUrl = coupon.getPictUrl();
        // The image load is skipped for an empty URL or a layout without main_image; title has no
        // such check and must exist in every layout.
        if (!TextUtils.isEmpty(imgUrl) && mainImage != null) {
            ImageLoader.getInstance().displayImage(imgUrl, mainImage, ImageOptionUtil.getNewsImageOptions());
        }
        title.setText(coupon.getTitle());
    }

    private void bindVolume(Coupon bean) {
        if (volume != null ){
            // Volume is shown after a fixed label and only where the layout has a volume view.
            volume.setText("月销"+bean.getVolume());
        }
    }

    private void bindTopNormal(Coupon bean){
        bindBaseData(bean);
        bindVolume(bean);
        bindPrise(bean);
        bindRealPrise(bean);
        bindCouponInfo(bean);
    }

    private void bindPrise(Coupon bean) {
        // Final price, after the shared zero-trimming helper, shown behind a yen sign.
        prise.setText("¥"+ CouponUtil.subZeroAndDot(bean.getZkFinalPrice()));
    }

    private void bindNormal(Coupon bean) {
        bindBaseData(bean);
        bindVolume(bean);
        bindPrise(bean);
        bindRealPrise(bean);
        bindCouponInfo(bean);
    }

    private void bindTopic(Coupon bean){
        bindBaseData(bean);
        bindVolume(bean);
        bindPrise(bean);
        bindTopicRealPrise(bean);
        bindTopicCouponInfo(bean);
    }

    private void bindXinRen(Coupon bean){
        bindBaseData(bean);
        bindPrise(bean);
        bindXinRenRealPrise(bean);
        bindCouponInfo(bean);
    }

    private void bindHotSecond(Coupon bean) {
        bindBaseData(bean);
        bindPrise(bean);
        bindTopicRealPrise(bean);
        bindCouponInfo(bean);
    }

    private void bindGenWoMai(Coupon bean) {
        // Reuses the topic binding for image, title, volume, price and coupon text, then adds the
        // reason and date that only this type shows.
        bindTopic(bean);
        bindRecommendReason(bean);
        bindShowDate(bean);
    }


    private void bindCouponNum(Coupon bean) {
        int couponInt =CouponUtil.getCouponNum(bean);
        if(quan!=null){
            quan.setText(String.valueOf(couponInt));
        }
    }

    private void bindCouponInfo(Coupon bean) {
        int couponInt =CouponUtil.getCouponNum(bean);
        if(quan!=null){
            // The coupon amount from CouponUtil is shown as a whole number followed by a fixed
            // suffix.
            quan.setText(couponInt+"元券");
        }
    }


    private void bindTopicCouponInfo(Coupon bean) {
        int couponInt =CouponUtil.getCouponNum(bean);
        if(quan!=null){
            quan.setText(couponInt+"元优惠券");
        }
    }

    private void bindRealPrise(Coupon bean) {
        String realPrise = CouponUtil.getRealPrise(bean);
        this.realPrise.setText("¥"+CouponUtil.subZeroAndDot(realPrise));
    }

    private void bindTopicRealPrise(Coupon bean) {
        String realPrise = CouponUtil.getRealPrise(bean);
        this.realPrise.setText("¥"+CouponUtil.subZeroAndDot(realPrise));
    }
    private void bindXinRenRealPrise(Coupon bean) {
        String realPrise = CouponUtil.getRealPrise(bean);
        // For XIN_REN the computed real price is put inside a fixed phrase instead of behind a yen
        // sign.
        this.realPrise.setText("再返"+CouponUtil.subZeroAndDot(realPrise)+"元红包");
    }

    private void bindRecommendReason(Coupon bean){
        // The label is added even when the reason is null, which then shows as the text null.
        String recommendReason = "推荐理由："+bean.getRecommendReason();
        if(this.recommendReason!=null){
            this.recommendReason.setText(recommendReason);
        }
    }

    private void bindShowDate(Coupon bean) {
        // Assumes the date is given as epoch milliseconds in text form.
        String date = monthDay(bean.getShowDate());
        showDate.setText(date);
    }

    /**
     * Formats a millisecond timestamp as month and day; an empty or null input gives an empty
     * string.
     */
    public static String monthDay(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            // Uses the device's default locale and time zone, so "0" gives 01月01日 in UTC but
            // 12月31日 in zones west of it.
            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
            // Non-numeric text throws NumberFormatException here.
            long lt = Long.valueOf(time);
            Date date = new Date(lt);
            String res = formatter.format(date);
            return res;
        }
    }


}
