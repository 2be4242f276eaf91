/*
 * Base for list view holders: initHolder returns null and bindHolder does nothing here, so a
 * subclass has to override both. OnClickListener hands back the clicked view together with its
 * AppInfo.
 */
package com.dorratro.reward.adapter;

import android.content.Context;
import android.view.View;

import org.jz.virtual.bean.AppInfo;

public  abstract  class BaseViewHolder {
    protected Context mContext;
    protected View mView;

   public   BaseViewHolder initHolder(Context context, View convertView, int action, OnClickListener listener){
       return  null;
    }
    public  void  bindHolder(int position, AppInfo info, int action){

    }

    public interface  OnClickListener{
        public void onClick(View v, AppInfo info);
    }
}
