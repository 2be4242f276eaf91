/*
 * Stand-in for the Alibaba Baichuan trade SDK (not served by a registry): a plain trade stand-in.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
