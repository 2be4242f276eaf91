/*
 * Callback base with empty methods, so listeners override only the events they handle.
 */
package org.jz.fl.dialog;

import android.view.View;

public class LYDialogListener {
    // 点击除item的其他控件事件
    public void onClick(View view) {
    }

    public void onClick(View view, boolean isChecked) {
    }

    // 点击item的事件
    public void onItemClick(int position) {
    }
}
