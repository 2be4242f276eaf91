package com.dorratro.reward.barlibrary;

/**
 * Implemented by callers reacting to the soft keyboard opening or closing.
 */
public interface OnKeyboardListener {
    /**
     * 键盘显示回调
     * @param isPopup：键盘是否弹出
     * @param keyboardHeight：键盘高度
     */
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
