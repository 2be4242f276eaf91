/*
 * Turns drawables into bitmaps, bitmaps into PNG bytes, and app icons into uniformly decorated
 * icons. formatIconBitmap scales an icon to a fixed texture size with zoomImage, trims it to the
 * clip image's shape over a base background, then stacks it between a background and an overlay
 * image. The decoration bitmaps, the texture size and the shared canvas are created when the class
 * loads, which calls SpaceApp.getInstance().
 */
package org.jz.virtual.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.jzsdk.R;

import java.io.ByteArrayOutputStream;

import org.jz.virtual.SpaceApp;

public class IconUtils {

	
	private static Bitmap mIconBGBitmap = BitmapFactory.decodeResource(SpaceApp.getInstance().getResources(),R.drawable.icon_bk);
	private static Bitmap mIconPSBitmap = BitmapFactory.decodeResource(SpaceApp.getInstance().getResources(),R.drawable.icon_ps);
	private static Bitmap mIconClipBitmap = BitmapFactory.decodeResource(SpaceApp.getInstance().getResources(),R.drawable.icon_clip);
	private static Bitmap mIconNewBgBitmap =BitmapFactory.decodeResource(SpaceApp.getInstance().getResources(),R.drawable.icon_new_bg);
	private static int sIconTextureWidth = ProjectUtil.dip2px(SpaceApp.getInstance(), 61);  
	private static int sIconTextureHeight = ProjectUtil.dip2px(SpaceApp.getInstance(), 61); 
	/**
	 * Reused by every formatIconBitmap call, which locks it because its target bitmap changes per
	 * call.
	 */
	private static final Canvas sCanvas = new Canvas();
	private static final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	 static {
		 sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
		 // DST_IN keeps the pixels already drawn only where the image drawn with this paint has
		 // alpha, scaled by that alpha, so drawing the clip image cuts what lies beneath to its
		 // shape.
		 mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));	
    }
	 
	public static Bitmap drawable2Bitmap(Drawable drawable) { 

        // Translucent drawables get ARGB_8888 to keep alpha; opaque ones get RGB_565 at 2 bytes
        // per pixel instead of 4. A drawable without an intrinsic size reports -1, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565); 
         Canvas canvas = new Canvas(bitmap); 
         drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
         drawable.draw(canvas); 
         return bitmap; 
  }  
  
	 /**
	  * Bitmap 转 byte[]
	  */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
	 ByteArrayOutputStream baos = new ByteArrayOutputStream();
	 // PNG is lossless, so the quality of 100 has no effect.
	 bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

	 return baos.toByteArray();
	}
	
	public static Bitmap formatIconBitmap(Bitmap icon) {
		// Never changed, so only the size test decides whether decoration happens.
		boolean format = true;
		synchronized (sCanvas) { 
			Bitmap fomatBp = zoomImage(icon,sIconTextureWidth, sIconTextureHeight);
			Bitmap bitmap = fomatBp;
            // Only decorate the icon when the scaled result matches the texture size
            if (!format || fomatBp.getWidth() == sIconTextureWidth && fomatBp.getHeight() == sIconTextureHeight) {
                // Without the background image the scaled icon is returned undecorated.
                if (mIconBGBitmap != null) {
                    
                    bitmap = Bitmap.createBitmap(sIconTextureWidth, sIconTextureHeight,Bitmap.Config.ARGB_8888);
                    final Canvas canvas = sCanvas;
                    canvas.setBitmap(bitmap);
                    canvas.drawColor(0);
                    
                    // Separate layer: base background, then the scaled icon, then the clip through
                    // the DST_IN paint, which trims both to the clip's shape without touching the
                    // outer canvas.
                    Bitmap iconbit = Bitmap.createBitmap(sIconTextureWidth, sIconTextureHeight,Bitmap.Config.ARGB_8888);
                    Canvas context1 = new Canvas();
                    context1.setBitmap(iconbit);
                    Rect top = new Rect(0, 0, sIconTextureWidth, sIconTextureHeight);
                    context1.drawBitmap(mIconNewBgBitmap, null, top, null);
                    context1.drawBitmap(fomatBp, null, top, null);
                    context1.drawBitmap(mIconClipBitmap, null, top, mMaskPaint);
                    context1.setBitmap(null);
                    
                    canvas.drawBitmap(mIconBGBitmap, null, top, null);
                    canvas.drawBitmap(iconbit, null, top, null);
                    canvas.drawBitmap(mIconPSBitmap, null, top, null);
                    // Detaching leaves the shared canvas with no reference to this call's result.
                    canvas.setBitmap(null);
                }
                android.util.Log.v("fanfansss","fomating bitmap.getHeight()"+bitmap.getHeight()+"bitmap.getWidth()"+bitmap.getWidth());
            }
		return bitmap;
		}
	}
	
	/**
	 * Scales each axis on its own, so aspect ratio is not kept: a 100x50 icon with a 183 px target
	 * scales by 1.83 and 3.66 to about 183x183. The size comes from the matrix-mapped bounds, so
	 * rounding can make it differ from the target.
	 */
	private static Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		android.util.Log.v("fanfansss","@icon.getWidth() "+bitmap.getWidth()+" @sIconTextureWidth"+sIconTextureWidth+" @sIconTextureHeight"+sIconTextureHeight+" @icon.getHeight()"+bitmap.getHeight());
		return bitmap;
	}	
	
}
