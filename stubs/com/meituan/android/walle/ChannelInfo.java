/*
 * Stand-in for walle's ChannelInfo (com.meituan.android.walle:library, not served by a registry):
 * the channel written into an APK's signing block.
 */
package com.meituan.android.walle;

public class ChannelInfo {
    private String channel;

    public String getChannel() {
        return channel;
    }
}
