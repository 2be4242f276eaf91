/*
 * Callback base with empty methods; callers override only the ones they need.
 */
package com.lorlenix.newssdk.dialog;

import android.view.View;

/**
 * 对话框回调接口
 */
public class LYDialogListener {
    public void onClick(View view) {

    }

    public void onItemClick(int pos) {

    }

    public void onClick(View view, boolean checked) {

    }
}
