/*
 * Stand-in for the Alibaba Baichuan trade SDK (not served by a registry): a plain trade stand-in.
 */
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
