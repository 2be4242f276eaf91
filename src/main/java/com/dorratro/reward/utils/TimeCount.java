/*
 * Counts down on a TextView used as a verification-code button. The view shows the remaining
 * seconds and cannot be clicked during the countdown; when the countdown finishes, it gets its
 * original label and colour back and can be clicked again. The caller must call start() to begin,
 * and it supplies the total duration and the tick interval.
 */
package com.dorratro.reward.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorratro.reward.R;

/**
 * 验证码倒计时
 *
 */
public class TimeCount extends CountDownTimer {
	private TextView button;
	private Context context;
	public TimeCount(TextView button, long millisInFuture, long countDownInterval,Context context) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.button = button;
		this.context = context;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		button.setText(R.string.ucenter_sms_obtain_identify_code);
		button.setTextColor(context.getResources().getColorStateList(R.color.main_color_selector));
		button.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		// Integer division drops the fraction, so 59999 ms remaining shows as "59s".
		String time = millisUntilFinished / 1000 +"s";
		button.setText(time);
		button.setTextColor(context.getResources().getColor(R.color.ucenter_edittext_hint_color));
		button.setClickable(false);
	}
}
