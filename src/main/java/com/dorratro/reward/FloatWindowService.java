package com.dorratro.reward;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 悬浮窗：屏幕边上的一个小按钮，点击回到应用。没有悬浮窗权限时不显示并结束服务。
 */
public class FloatWindowService extends Service {
    private WindowManager mWindowManager;
    private View mFloatView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mFloatView == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                stopSelf();
                return START_NOT_STICKY;
            }
            showFloatWindow();
        }
        return START_STICKY;
    }

    private void showFloatWindow() {
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView floatView = new TextView(this);
        floatView.setText(R.string.app_name);
        floatView.setTextColor(getResources().getColor(R.color.white));
        floatView.setBackgroundResource(R.drawable.guide_skip_bg);
        floatView.setGravity(Gravity.CENTER);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent app = getPackageManager().getLaunchIntentForPackage(getPackageName());
                app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(app);
            }
        });
        mFloatView = floatView;
        mWindowManager.addView(mFloatView, params);
    }

    @Override
    public void onDestroy() {
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
