/*
 * Stand-in for walle's WalleChannelReader (com.meituan.android.walle:library, not served by a
 * registry). Builds made here carry no walle channel block, so there is never channel info:
 * callers fall back to their default channel.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
