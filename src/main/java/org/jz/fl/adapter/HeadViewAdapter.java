/*
 * Shows a list of CouponCategory entries, each row with a name and an optional icon loaded by the
 * universal ImageLoader. The constructor flag picks the row layout. Only on the category manager
 * page, the flag also makes getView colour the row at selectPosition with the selected colour and
 * all other rows with the normal colour. Rows are recycled through the ViewHolder stored as each
 * view's tag.
 */
package org.jz.fl.adapter;

import android.content.Context;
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
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.db.ImageOptionUtil;

public class HeadViewAdapter extends BaseAdapter {
    /**
     * Defaults to 0, so the first row is drawn as selected until setSelectPosition is called.
     */
    private int selectPosition;
    private Context mContext;
    private List<CouponCategory> mCategoryList;
    private LayoutInflater mInflater;
    private boolean isCouponCategoryManagerPage ;

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public HeadViewAdapter(Context context,
                           List<CouponCategory> list, boolean isCouponCategoryManagerPage) {
        mContext = context;
        mCategoryList = list;
        mInflater = LayoutInflater.from(context);
        this.isCouponCategoryManagerPage = isCouponCategoryManagerPage;
    }

    public void setSelectPosition(int selectPosition) {
        // Only stores the index; rows are recoloured the next time getView runs, for example after
        // notifyDataSetChanged.
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    @Override
    public CouponCategory getItem(int position) {
        return (mCategoryList == null || mCategoryList.size() == 0) ? null : mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Both layouts are searched with the same ids, and holder.icon is checked for null
            // below, so a layout without the icon view still works.
            if (isCouponCategoryManagerPage) {
                convertView = mInflater.inflate(R.layout.category_manager_item, null);
            } else {
                convertView = mInflater.inflate(R.layout.head_view_normal_item, null);
            }
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.manager_item_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.manager_item_icon);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        CouponCategory item = mCategoryList.get(position);
        holder.name.setText(item.getName());
        // A colour is set in both branches so a recycled row never keeps another row's selection
        // colour.
        if (isCouponCategoryManagerPage) {
            if (selectPosition == position) {
                holder.name.setTextColor(mContext.getResources()
                        .getColor(
                                R.color.coupon_category_manager_selected_color));
            } else {
                holder.name.setTextColor(mContext.getResources()
                        .getColor(
                                R.color.coupon_category_manager_normal_color));
            }
        }
        String icon = item.getIconUrl();
        // A null or empty URL cancels any pending load on the recycled ImageView and clears it, so
        // the row never shows a previous row's icon.
        if (!TextUtils.isEmpty(icon) && holder.icon != null) {
            ImageLoader.getInstance().displayImage(icon, holder.icon,
                    ImageOptionUtil.getNewsImageOptions());
        } else if (holder.icon != null) {
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Caches the two child views of a row so findViewById runs only when the row is first
     * inflated.
     */
    public class ViewHolder {
        public TextView name;

        public ImageView icon;
    }

}
