/*
 * Shows a message in a long-duration Android toast.
 */
package com.ys.module.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastTool {

    public static void showNormalLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
