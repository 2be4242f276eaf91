/*
 * Declares the single no-argument start hook that a presenter implementation must provide.
 */
package com.lorlenix.newssdk.fragment.imp;

public interface BasePresenter {
    void start();
}
