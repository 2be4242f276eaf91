/*
 * Shows a list of hot groups, one row per HotBean, with a header image and up to three coupon
 * previews. getView inflates or reuses a row, binds the group image, and fills the coupon slots
 * from the group's coupon list. Tapping the header opens HotSecondActivity with the group's id and
 * name, and tapping a slot opens CouponDetailActivity through gotoDetailActivity. Row views are
 * cached in a ViewHolder kept as the row's tag. Every image goes through showIcon, which loads it
 * with the ImageLoader singleton.
 */
package org.jz.fl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.jz.fl.R;
import org.jz.fl.activity.CouponDetailActivity;
import org.jz.fl.activity.HotSecondActivity;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.HotBean;
import org.jz.fl.db.ImageOptionUtil;
import org.jz.fl.utils.CouponUtil;

public class HotGroupAdapter extends BaseAdapter {

    /**
     * Extra key for the group id sent to HotSecondActivity; it is public so other classes can read
     * the extra with the same key.
     */
    public static final String GROUP_ID = "groupId";
    /**
     * Kept by reference as passed in; a null list is allowed and shows as zero rows through
     * getCount.
     */
    private List<HotBean> list;
    private Context context;
    private LayoutInflater inflater;


    public HotGroupAdapter(Context context, List<HotBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HotBean getItem(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position throws from
        // List.get.
        return list == null || list.size() == 0 ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hot_group_item, null);
            holder = new ViewHolder();
            holder.topicTitleImg = (ImageView) convertView.findViewById(R.id.topic_title_img);
            holder.topicImg1 = (ImageView) convertView.findViewById(R.id.topic_img1);
            holder.topicImg2 = (ImageView) convertView.findViewById(R.id.topic_img2);
            holder.topicImg3 = (ImageView) convertView.findViewById(R.id.topic_img3);
            holder.topicName1 = (TextView) convertView.findViewById(R.id.topic_name1);
            holder.topicName2 = (TextView) convertView.findViewById(R.id.topic_name2);
            holder.topicName3 = (TextView) convertView.findViewById(R.id.topic_name3);
            holder.topicPriseNew1 = (TextView) convertView.findViewById(R.id.topic_prise_new1);
            holder.topicPriseNew2 = (TextView) convertView.findViewById(R.id.topic_prise_new2);
            holder.topicPriseNew3 = (TextView) convertView.findViewById(R.id.topic_prise_new3);
            holder.topicLayout1 = convertView.findViewById(R.id.topic_layout1);
            holder.topicLayout2 = convertView.findViewById(R.id.topic_layout2);
            holder.topicLayout3 = convertView.findViewById(R.id.topic_layout3);
            // The holder is stored as the tag so the findViewById lookups run once per inflated
            // view, not on every bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly rather than through getItem; getCount returns 0 for a null list,
        // so getView is not reached in that case.
        String img = list.get(position).getImage();
        showIcon(img, holder.topicTitleImg);
        // The listener is set again on every bind because a recycled row may last have shown
        // another position; it reads the list when clicked, not when bound.
        holder.topicTitleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotBean itemBean = list.get(position);
                Intent intent = new Intent(context, HotSecondActivity.class);
                intent.putExtra(GROUP_ID, itemBean.getId());
                intent.putExtra("hots_name", itemBean.getName());
                // NEW_TASK lets startActivity work even when the adapter was given a non-Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The coupon list must be non-null. num caps the slots at three: 5 coupons give num 3, and
        // 2 coupons give num 2, which hides the third slot.
        List<Coupon> coupons = list.get(position).getCoupons();
        int num = 3;
        if(coupons.size()<3){
            num = coupons.size();
        }
        // INVISIBLE rather than GONE keeps an empty slot's space, so rows with fewer coupons keep
        // the same layout. A slot hidden here keeps the content and listener from its last bind.
        holder.topicLayout1.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.topicLayout2.setVisibility(num > 1 ? View.VISIBLE : View.INVISIBLE);
        holder.topicLayout3.setVisibility(num > 2 ? View.VISIBLE : View.INVISIBLE);
        for (int i = 0; i < num; i++) {
            // Price text is the yuan sign followed by CouponUtil.getRealPrise passed through
            // CouponUtil.subZeroAndDot, built once per slot before the branch.
            String realPriseNew = "\u00a5" + CouponUtil.subZeroAndDot(CouponUtil.getRealPrise(coupons.get(i)));
            // Each loop index maps to one of the three fixed slot views; num never exceeds 3, so
            // no other index occurs.
            if (i == 0) {
                img = coupons.get(i).getPictUrl();
                showIcon(img, holder.topicImg1);
                holder.topicName1.setText(coupons.get(i).getTitle());
                holder.topicPriseNew1.setText(realPriseNew);
                holder.topicLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the coupon by fixed index at click time, so it reflects the list's
                        // contents then, not when the row was bound.
                        List<Coupon> coupons = list.get(position).getCoupons();
                        Coupon coupon = coupons.get(0);
                        gotoDetailActivity(coupon);
                    }
                });
            } else if (i == 1) {
                img = coupons.get(i).getPictUrl();
                showIcon(img, holder.topicImg2);
                holder.topicName2.setText(coupons.get(i).getTitle());
                holder.topicPriseNew2.setText(realPriseNew);
                holder.topicLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Coupon> coupons = list.get(position).getCoupons();
                        Coupon coupon = coupons.get(1);
                        gotoDetailActivity(coupon);
                    }
                });
            } else if (i == 2) {
                img = coupons.get(i).getPictUrl();
                showIcon(img, holder.topicImg3);
                holder.topicName3.setText(coupons.get(i).getTitle());
                holder.topicPriseNew3.setText(realPriseNew);
                holder.topicLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Coupon> coupons = list.get(position).getCoupons();
                        Coupon coupon = coupons.get(2);
                        gotoDetailActivity(coupon);
                    }
                });
            }
        }


        return convertView;
    }

    /**
     * A null coupon is ignored. Otherwise the coupon's fields go out as extras, with
     * couponDetailFrom fixed at 2. No intent flags are added here, unlike the header click.
     */
    private void gotoDetailActivity(Coupon coupon) {
        if(null!=coupon){
            Intent intent = new Intent(context,CouponDetailActivity.class);
            intent.putExtra("item_id",coupon.getNumIid());
            intent.putExtra("coupon_url",coupon.getCouponClickUrl());
            intent.putExtra("cat",coupon.getCategory());
            intent.putExtra("couponStartTime",coupon.getCouponStartTime());
            intent.putExtra("couponEndTime",coupon.getCouponEndTime());
            intent.putExtra("couponInfo",coupon.getCouponInfo());
            intent.putExtra("couponRemainCount",coupon.getCouponRemainCount());
            intent.putExtra("couponTotalCount",coupon.getCouponTotalCount());
            intent.putExtra("couponDetailFrom",2);
            context.startActivity(intent);
        }
    }

    public class ViewHolder {
        public ImageView topicTitleImg;
        public ImageView topicImg1;
        public ImageView topicImg2;
        public ImageView topicImg3;
        public TextView topicName1;
        public TextView topicName2;
        public TextView topicName3;
        public TextView topicPriseNew1;
        public TextView topicPriseNew2;
        public TextView topicPriseNew3;
        /**
         * Clickable containers for each slot; their visibility decides whether a slot is shown.
         */
        private View topicLayout1;
        private View topicLayout2;
        private View topicLayout3;

    }

    /**
     * Skips empty or null URLs and null views; when skipped, the image view keeps whatever picture
     * it last showed.
     */
    private void showIcon(String url, ImageView img) {
        if (!TextUtils.isEmpty(url) && img != null) {
            ImageLoader.getInstance().displayImage(url, img, ImageOptionUtil.getNewsImageOptions());
        }
    }
}
