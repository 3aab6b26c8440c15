package com.lanremex.ofitpro.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A message dialog shown at the bottom of the screen.
 */
public class MsgBottomDialog extends Dialog {

    public MsgBottomDialog(Context context) {
        super(context);
    }
}
