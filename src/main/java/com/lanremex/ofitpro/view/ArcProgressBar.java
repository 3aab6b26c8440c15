/*
 * Draws a 270-degree background arc with a white, round-capped arc over it whose sweep follows
 * setProgress. Every constructor runs init to build both paints, and onDraw works out the circle
 * from the current view size on each draw.
 */
package com.lanremex.ofitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgressBar extends View {
    private Paint backgroundPaint;
    private Paint progressPaint;
    private RectF rectF;
    private float progress;

    public ArcProgressBar(Context context) {
        super(context);
        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#DBC0A0"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(40);

        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(40);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        rectF = new RectF();
    }

    public void setProgress(float progressMax) {
        // The percentage maps onto 270 degrees, e.g. 50 gives 135, and is capped at 270; negative
        // values are not raised to 0.
        progress = progressMax * 270 / 100;
        progress = Math.min(progress, 270);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Integer maths. Example, a 500x500 view: 500*500/5 = 50000, sqrt gives 223, so top = 27
        // and radius = (500+25)/2 + 27 = 289; the circle's centre then sits top+35 = 62 px below
        // the view centre.
        int top = height / 2 - (int) Math.sqrt(height * height / 5);
        int radius = (Math.min(width, height) + 25) / 2 + top;

        rectF.set(width / 2 - radius, height / 2 + top + 35 - radius, width / 2 + radius, height / 2 + top + 35 + radius);
        // Starts at 135 degrees (lower left, angles clockwise from 3 o'clock) and sweeps to the
        // lower right, leaving the gap at the bottom.
        canvas.drawArc(rectF, 135, 270, false, backgroundPaint);
        canvas.drawArc(rectF, 135, progress, false, progressPaint);
    }
}
