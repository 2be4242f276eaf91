/*
 * Chooses how an app icon is put into an ImageView or a MainAppAdapter row. The source is the
 * AppInfo's stored bitmap bytes, its icon URL through LYImageLoader, or the bundled
 * default_app_icon drawable. The public entry points pick the source. The private helpers decode
 * the bytes with BytesBitmap and fall back to the default drawable when decoding gives null or
 * throws. setIconByBitmap and setDefaultIcon pass the bitmap through formatIconBitmap, while the
 * banner and main-row paths set it as decoded. Defaults are decoded using the context from
 * SpaceApp.getInstance().
 */
package com.dorratro.reward.adapter.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorratro.reward.R;
import com.dorratro.reward.adapter.MainAppAdapter;
import com.dorratro.reward.utils.LYImageLoader;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.utils.BytesBitmap;
import org.jz.virtual.utils.IconUtils;

public class IconUtil {

	/**
	 * Stored bytes win over a URL. The last branch runs only when icon is null and the URL is
	 * empty, so setIconByBitmap's access to item.icon throws and its catch shows the formatted
	 * default icon.
	 */
	public static void setListItemIcon(ImageView img, AppInfo item) {
		String url = item.mIconUrl;
		if(item.icon != null) {
			setListItemIconByyBitmap(img, item);
		} else if(!TextUtils.isEmpty(url)) {
			setIconByUrl(url, img, item);
		} else {
			setIconByBitmap(img, item);
		}
	}
	
	/**
	 * The decoded bitmap is shown unformatted; only the fallback default goes through
	 * formatIconBitmap.
	 */
	private static void setListItemIconByyBitmap(ImageView img, AppInfo item) {
		try {
			Bitmap image = BytesBitmap.getBitmap(item.icon.getBitmapBytes());
			if(image != null) {
				img.setImageBitmap(image);
			} else {
				setDefaultIcon(img);
			}
			
		} catch (Exception e) {
			setDefaultIcon(img);
			e.printStackTrace();
		} 
	}
	
	/**
	 * Unlike setListItemIcon, a non-empty URL takes precedence here over stored bytes.
	 */
	public static  void setBannerIcon(ImageView img, AppInfo item) {
		String url = item.mIconUrl;
		if(!TextUtils.isEmpty(url)) {
			setBannerByUrl(url, img);
		} else {
			setBannerByBitmap(img, item);
		}
	}
	
	/**
	 * When item.icon is null, the access throws and the catch shows the banner default instead.
	 */
	private static void setBannerByBitmap(ImageView img, AppInfo item) {
		try {
			Bitmap image = BytesBitmap.getBitmap(item.icon.getBitmapBytes());
			if(image != null) {
				img.setImageBitmap(image);
			} else {
				setBannerDefaultIcon(img);
			}
		} catch (Exception e) {
			setBannerDefaultIcon(img);
			e.printStackTrace();
		} 
	}
	
	/**
	 * When the drawable can't be decoded, the ImageView keeps whatever it showed before, which on
	 * a recycled view is another app's image.
	 */
	private static void setBannerDefaultIcon(ImageView img) {
		Bitmap bitmap = getBitmapFromResources(SpaceApp.getInstance(), R.drawable.default_app_icon);
		if(bitmap != null) {
			img.setImageBitmap(bitmap);
		}
	}
	
	private static void setIconByBitmap(ImageView img, AppInfo item) {
		try {
			Bitmap image = BytesBitmap.getBitmap(item.icon.getBitmapBytes());
			if(image != null) {
				Bitmap roundIcon = formatIconBitmap(image);
				img.setImageBitmap(roundIcon);
			} else {
				setDefaultIcon(img);
			}
			
		} catch (Exception e) {
			setDefaultIcon(img);
			e.printStackTrace();
		} 
	}
	
	private static void setDefaultIcon(ImageView img) {
		Bitmap bitmap = getBitmapFromResources(SpaceApp.getInstance(), R.drawable.default_app_icon);
		if(bitmap != null) {
			Bitmap roundIcon = formatIconBitmap(bitmap);
			img.setImageBitmap(roundIcon);
		}
	}
	
	/**
	 * Unlike the ImageView variants, this passes the bitmap on even when decoding returned null.
	 */
	private static void setMainDefaultIcon(MainAppAdapter.ViewHolder holder) {
		Bitmap bitmap = getBitmapFromResources(SpaceApp.getInstance(), R.drawable.default_app_icon);
		holder.mImage.setIconImageBitmap(bitmap);
	}
	
	public static Bitmap getBitmapFromResources(Context context, int resId) {
		Resources res = context.getResources();
		// BitmapFactory.decodeResource returns null when the resource can't be decoded, which is
		// why the ImageView fallbacks check for null.
		return BitmapFactory.decodeResource(res, resId);
	}
	
	public static void setIconByUrl(String url, ImageView img, AppInfo item) {
		LYImageLoader.getInstance(SpaceApp.getInstance()).displayIconImage(url, img, item);
	}
	
	public static void setBannerByUrl(String url, ImageView img) {
		LYImageLoader.getInstance(SpaceApp.getInstance()).displayCornerImage(url, img);
	}
	
	/**
	 * Uses the same precedence as setListItemIcon. With no icon and no URL, setMainIconByBitmap
	 * throws on the null icon and ends in setMainDefaultIcon.
	 */
	public static void setMainIcon(MainAppAdapter.ViewHolder holder, AppInfo item ) {
		String url = item.mIconUrl;
		if(item.icon != null) {
			setMainIconByBitmap(holder, item);
		} else if(!TextUtils.isEmpty(url)) {
				holder.mImage.setIconByUrl(url,item);
		} else {
			setMainIconByBitmap(holder, item);
		}
	}
	
	private static void setMainIconByBitmap(MainAppAdapter.ViewHolder holder, AppInfo item ) {
		try {
			Bitmap image = BytesBitmap.getBitmap(item.icon.getBitmapBytes());
			if(image != null) {
				holder.mImage.setIconImageBitmap(image);
			} else {
				setMainDefaultIcon(holder);
			}
			
		} catch (Exception e) {
			setMainDefaultIcon(holder);
			e.printStackTrace();
		} 
	}
	
	public static Bitmap formatIconBitmap(Bitmap icon) {
		return IconUtils.formatIconBitmap(icon);
	}
}
