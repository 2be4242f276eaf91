/*
 * Shows short toasts from a string or a string-resource id, using either the given context or the
 * SpaceApp application context. The int overloads treat msg as a resource id, so a plain number
 * passed to them is looked up as a resource.
 */
package org.jz.virtual.utils;

import android.content.Context;
import android.widget.Toast;

import org.jz.virtual.SpaceApp;

public class ToastUtil {

    public static void makeTextShort(int msg) {
        Toast.makeText(SpaceApp.getInstance().getApplicationContext(), msg,
                Toast.LENGTH_SHORT).show();
    }

    public static void makeTextShort(String msg) {
        Toast.makeText(SpaceApp.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextShort(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
