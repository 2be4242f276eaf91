package com.lorlenix.newssdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {
    private static final String CHANNEL_DEFAULT = "normal";

    /**
     * 渠道号：walle 写入apk的渠道，没有时为 "normal"
     */
    public static String getChannelCode(Context context) {
        String channel = getWalleChannel(context);
        return TextUtils.isEmpty(channel) ? CHANNEL_DEFAULT : channel;
    }

    /**
     * walle 写入apk的渠道，没有时为 null
     */
    public static String getWalleChannel(Context context) {
        ChannelInfo info = WalleChannelReader.getChannelInfo(context);
        return info == null ? null : info.getChannel();
    }
}
