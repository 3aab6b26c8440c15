/*
 * Builds its children in code rather than from XML: a 18sp title centred in the bar, and a back
 * text with an optional drawable at the start edge. setTitle colours the title and the back text
 * together, and tapping the back text finishes the hosting activity.
 */
package com.lanremex.ofitpro.base.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanremex.ofitpro.R;

/**
 * A screen's title bar: a centred title and a back arrow with its word at the start that closes
 * the screen.
 */
public class TitleBar extends FrameLayout {
    private final TextView titleTv;
    private final TextView leftTv;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        titleTv.setTextSize(18);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 48 dp converted to pixels, e.g. density 3.0 gives 144 px, which fixes the back control's
        // height.
        int side = (int) (48 * getResources().getDisplayMetrics().density);
        leftTv = new TextView(context);
        leftTv.setText(R.string.text_back);
        leftTv.setGravity(Gravity.CENTER_VERTICAL);
        // Relies on the view's context being an Activity; any other context makes this cast throw
        // on click.
        leftTv.setOnClickListener(v -> ((Activity) getContext()).finish());
        addView(leftTv, new LayoutParams(LayoutParams.WRAP_CONTENT, side, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(int resId, int color) {
        titleTv.setText(resId);
        titleTv.setTextColor(color);
        leftTv.setTextColor(color);
    }

    /**
     * The drawable goes to the left of the back text; passing 0 removes it.
     */
    public void setLeftImage(int resId) {
        leftTv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setTitleBg(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
