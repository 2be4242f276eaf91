/*
 * Callback base with empty bodies; callers subclass it and override only the overload their dialog
 * invokes.
 */
package com.dorratro.reward.dialog;

import android.view.View;

public class LYDialogListener {

    public void onClick(View v) {

    }

    public void onItemClick(int index) {

    }

    public void onClick(String content){

    }

    public void onClick(View v, boolean isCleanPassword) {

    }
}
