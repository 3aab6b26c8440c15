package com.lanremex.ofitpro.base.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A screen's title bar: a centred title and a back arrow at the start that closes the screen.
 */
public class TitleBar extends FrameLayout {
    private final TextView titleTv;
    private final ImageView leftIv;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        titleTv.setTextSize(18);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int side = (int) (48 * getResources().getDisplayMetrics().density);
        leftIv = new ImageView(context);
        leftIv.setScaleType(ImageView.ScaleType.CENTER);
        leftIv.setOnClickListener(v -> ((Activity) getContext()).finish());
        addView(leftIv, new LayoutParams(side, side, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(int resId, int color) {
        titleTv.setText(resId);
        titleTv.setTextColor(color);
    }

    public void setLeftImage(int resId) {
        leftIv.setImageResource(resId);
    }

    public void setTitleBg(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
