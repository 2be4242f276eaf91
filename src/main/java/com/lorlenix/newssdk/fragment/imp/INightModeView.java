/*
 * Declares one no-argument hook that implementing views run to reapply their styling.
 */
package com.lorlenix.newssdk.fragment.imp;

/**
 *   日/夜间模式变化时，当前页面的style变化时的操作
 */
public interface INightModeView {
    void changeTheme();
}
