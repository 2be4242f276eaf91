/*
 * Single-method callback taking one int; ListenerSingleInstance holds one instance of it.
 */
package com.lorlenix.newssdk.listener.imp;

/**
 *  获得金币时的回调
 */
public interface ObtanMoneyListener {
    void ObtanMoney(int obtan);
}
