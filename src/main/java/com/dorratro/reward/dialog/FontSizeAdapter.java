/*
 * List adapter that shows one text row with a radio button per string, checking only the row whose
 * position equals mCurrentPosition. getView reuses recycled rows through the ViewHolder kept in
 * each row's tag and reapplies text, check state and colors on every bind. setCurrentPosition only
 * stores the new index; the caller must call notifyDataSetChanged for the radio buttons to
 * refresh, as GridViewDialog does.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorratro.reward.R;

import java.util.List;

public class FontSizeAdapter extends BaseDialogAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private int mCurrentPosition = -1;
    private List<String> mList;


    /**
     * currentPosition is used as given; a value outside 0..size-1, such as -1, leaves every radio
     * button unchecked.
     */
    public FontSizeAdapter(Context context, List<String> list, int currentPosition){
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mList = list;
        mCurrentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only identifies the same string while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View ret = convertView;
        if (convertView == null) {
            ret = layoutInflater.inflate(R.layout.dialog_listview_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) ret.findViewById(R.id.listview_item_name);
            holder.radioBtn = (RadioButton) ret.findViewById(R.id.listview_item_radio_btn);
            ret.setTag(holder);
        } else {
            holder = (ViewHolder) ret.getTag();
        }

        holder.textView.setText(mList.get(position));
        // Set on every bind because a recycled row still carries the check state of the item it
        // showed before.
        holder.radioBtn.setChecked(mCurrentPosition == position);
        changeBtnTheme(ret);
        changeTextTheme(holder);

        return ret;
    }


    @Override
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }



    static class ViewHolder {
        TextView textView;
        RadioButton radioBtn;
    }

    private void changeBtnTheme(View convertView){

        int textColor = R.drawable.dialog_btn_bg_selector;
        if(isNightModeOn()){
        }
        convertView.setBackgroundResource(textColor);
    }

    private void changeTextTheme(ViewHolder holder){
        int textColor = getResColorById(R.color.content_textcolor);
        if(isNightModeOn()){
        }
        holder.textView.setTextColor(textColor);
    }

    private int getResColorById(int resId){
        return mContext.getResources().getColor(resId);
    }
}
