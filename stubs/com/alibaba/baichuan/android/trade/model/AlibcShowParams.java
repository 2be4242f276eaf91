/*
 * Stand-in for the Alibaba Baichuan trade SDK (not served by a registry): a plain trade stand-in.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private OpenType openType;
    private boolean needClose;

    public AlibcShowParams(OpenType openType, boolean needClose) {
        this.openType = openType;
        this.needClose = needClose;
    }
}
