/*
 * Stand-in for the Alibaba Baichuan trade SDK (not served by a registry): a plain trade stand-in.
 * The user's shopping cart page.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
