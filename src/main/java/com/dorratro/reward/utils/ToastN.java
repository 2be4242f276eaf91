/*
 * Builds and shows custom-styled Toasts by inflating a layout, filling its TextViews, and
 * attaching the result to a new Toast. Most variants place the toast with TOP gravity and a y
 * offset of four fifths of the display height; the WeChat-binding variant instead centres the
 * toast and shows it for longer. All of the show methods are static and create a new Toast on
 * every call.
 */
package com.dorratro.reward.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.reward.R;

/*
 * 自定义toast样式
 */
public class ToastN {
	private static ToastN instance;
	/**
	 * Creates the single instance on first use; the show methods are static and do not go through
	 * it.
	 */
	public static ToastN getInstance(){
		if(instance == null){
			instance = new ToastN();
		}
		return instance;
	}
	private ToastN(){
		
	}

	/*
	 * 普通toast
	 */
	public static void showNormalToast(Context context,String msg){
		LayoutInflater inflater = LayoutInflater.from(context); 
        View view = inflater.inflate(R.layout.toast_normal_layout, null);
        TextView tx = (TextView) view.findViewById(R.id.message);
        tx.setText(msg);
        Toast toast = new Toast(context); 
        WindowManager wm = (WindowManager) context
                .getSystemService("window"); 
         // Example: a display height of 1920 gives average 384 and a y offset of 1536 from the
         // top, which puts the toast near the bottom fifth of the screen.
         int height = wm.getDefaultDisplay().getHeight();
         int average = height/5;
         toast.setGravity(Gravity.TOP, 0, height - average);  //toast在界面的位置
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
	}
	/*
	 * 普通toast
	 */
	public static void showNormalToast(Context context,int msg){
		LayoutInflater inflater = LayoutInflater.from(context); 
        View view = inflater.inflate(R.layout.toast_normal_layout, null);
        TextView tx = (TextView) view.findViewById(R.id.message);
        // Because msg is an int, setText treats it as a string resource id rather than as text.
        tx.setText(msg);
        Toast toast = new Toast(context); 
        WindowManager wm = (WindowManager) context
                .getSystemService("window"); 
         int height = wm.getDefaultDisplay().getHeight();
         int average = height/5;
         toast.setGravity(Gravity.TOP, 0, height - average);  //toast在界面的位置
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
	}
	
	/*
	 * 多色toast
	 */
	public static void showMultiColorToast(Context context,String msg1,String msg2){
		LayoutInflater inflater = LayoutInflater.from(context); 
        // The layout has two TextViews, message and gold, so the two strings can be shown in
        // different styles.
        View view = inflater.inflate(R.layout.toast_multi_color_layout, null);
        TextView tx1 = (TextView) view.findViewById(R.id.message);
		TextView tx2 = (TextView) view.findViewById(R.id.gold);
        tx1.setText(msg1);
        tx2.setText(msg2);
        Toast toast = new Toast(context); 
        WindowManager wm = (WindowManager) context
                .getSystemService("window"); 
         int height = wm.getDefaultDisplay().getHeight();
         int average = height/5;
         toast.setGravity(Gravity.TOP, 0, height - average);  //toast在界面的位置
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
	}

	/**
	 * 绑定微信号成功 toast
	 */
	public static void showBindWechatSuccessToast(Context context,String msg1,String msg2){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toast_bind_wechat_success, null);
		TextView tx1 = (TextView) view.findViewById(R.id.message);
		TextView tx2 = (TextView) view.findViewById(R.id.gold);
		tx1.setText(msg1);
		tx2.setText(msg2);
		Toast toast = new Toast(context);
		WindowManager wm = (WindowManager) context
				.getSystemService("window");
		// With CENTER gravity and zero offsets, the toast ignores the screen height that the other
		// variants use.
		toast.setGravity(Gravity.CENTER, 0, 0);  //toast在界面的位置
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
}
