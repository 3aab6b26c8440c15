/*
 * Draws a ring progress view: a background arc over the full sweep, a progress arc of the current
 * angle from the same start, and an optional dashed arc inset inside them. Sizes, angles and
 * colours come once from XML attributes with dp defaults. onMeasure records the smaller side, and
 * onDraw uses it as a square anchored at the top-left. One Paint is reconfigured for each arc in
 * turn. setData and setProgress turn values into an angle and request a redraw.
 */
package com.lanremex.ofitpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanremex.ofitpro.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class CircleProgressView extends View {
    /**
     * 起始角度
     */
    private int mStartAngle;

    /**
     * 圆弧的角度
     */
    private int mSweepAngle;
    /**
     * 内部圆弧颜色
     */
    private int mInColor;
    /**
     * 外部圆弧颜色(进度条颜色)
     */
    private int mOutColor;

    /**
     * 内圆弧宽度
     */
    private float mInStrokeWidth;
    /**
     * 外圆弧宽度
     */
    private float mOutStrokeWidth;
    /**
     * 虚线外边距
     */
    private float mDashMargin;
    /**
     * 虚线颜色
     */
    private int mDashColor;
    /**
     * 虚线粗细
     */
    private float mDashStrokeWidth;

    /**
     * 画圆的Paint
     */
    private Paint mProgressPaint;

    /**
     * 外边距
     */
    private float mMargin;
    /**
     * 绘制区域边长（宽高中的较小值）
     */
    private int mCircleSize;

    /**
     * 当前进度的角度
     */
    private float mProgressAngle = 0f;

    /**
     * 是否显示能量环虚线
     */
    private boolean isDashShow;

    /**
     * The other two constructors lead here, passing null attrs and style 0, so the attribute
     * defaults apply.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller side keeps the circle whole; the square starts at the top-left, so a
        // non-square view leaves the ring off centre.
        mCircleSize = Math.min(getMeasuredHeight(), getMeasuredWidth());
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        mInStrokeWidth = a.getDimension(R.styleable.CircleProgressView_cpv_inStrokeWidth,
                QMUIDisplayHelper.dp2px(context, 2));
        mOutStrokeWidth = a.getDimension(R.styleable.CircleProgressView_cpv_outStrokeWidth,
                QMUIDisplayHelper.dp2px(context, 2));
        mDashStrokeWidth = a.getDimension(R.styleable.CircleProgressView_cpv_dashStrokeWidth,
                QMUIDisplayHelper.dp2px(context, 1));
        mDashMargin = a.getDimension(R.styleable.CircleProgressView_cpv_dashMargin,
                QMUIDisplayHelper.dp2px(context, 20));

        // Defaults: -90 starts at 12 o'clock and 360 makes a full ring.
        mStartAngle = a.getInteger(R.styleable.CircleProgressView_cpv_startAngle, -90);
        mSweepAngle = a.getInteger(R.styleable.CircleProgressView_cpv_sweepAngle, 360);
        isDashShow = a.getBoolean(R.styleable.CircleProgressView_cpv_dashShow, false);

        mOutColor = a.getColor(R.styleable.CircleProgressView_cpv_outColor, Color.parseColor("#735CE7"));
        mInColor = a.getColor(R.styleable.CircleProgressView_cpv_inColor, Color.parseColor("#E5DFFB"));
        mDashColor = a.getColor(R.styleable.CircleProgressView_cpv_dashColor, Color.parseColor("#ffffff"));

        // Fixed at 5 dp rather than read from an attribute; it keeps the stroke, which is centred
        // on the rect edge, inside the view.
        mMargin = QMUIDisplayHelper.dp2px(context, 5);

        // Recycled only after every attribute has been read.
        a.recycle();

        // Anti-aliased, and round caps give both ends of the progress arc rounded tips.
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200 px view with a 10 px margin gives a rect from 10 to 190.
        RectF rectF = new RectF(mMargin, mMargin, mCircleSize - mMargin, mCircleSize - mMargin);

        // The background goes first so the progress arc paints over it; each draw method sets its
        // own width and colour on the shared paint first.
        drawBgCircle(canvas, rectF);
        drawProgress(canvas, rectF);

        if (isDashShow) {
            // Inset further by mDashMargin, so the dashed ring sits inside the progress ring.
            // Example: 10 px margin plus 40 px gives a rect from 50 to 150 on a 200 px view.
            rectF = new RectF(mMargin + mDashMargin, mMargin + mDashMargin, mCircleSize - mMargin - mDashMargin, mCircleSize - mMargin - mDashMargin);
            drawDashed(canvas, rectF);
        }
    }

    /**
     * 绘制底部圆弧
     */
    private void drawBgCircle(Canvas canvas, RectF rectF) {
        mProgressPaint.setStrokeWidth(mInStrokeWidth);
        mProgressPaint.setColor(mInColor);
        canvas.drawArc(rectF, mStartAngle, mSweepAngle, false, mProgressPaint);
    }

    /**
     * 绘制进度圆弧
     */
    private void drawProgress(Canvas canvas, RectF rectF) {
        mProgressPaint.setStrokeWidth(mOutStrokeWidth);
        mProgressPaint.setColor(mOutColor);
        canvas.drawArc(rectF, mStartAngle, mProgressAngle, false, mProgressPaint);
    }

    /**
     * 绘制虚线圆弧
     */
    private void drawDashed(Canvas canvas, RectF rectF) {
        // 10 px dashes with 10 px gaps, starting at phase 0.
        mProgressPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        mProgressPaint.setStrokeWidth(mDashStrokeWidth);
        mProgressPaint.setColor(mDashColor);
        canvas.drawArc(rectF, mStartAngle, mSweepAngle, false, mProgressPaint);
        // 共用的画笔，绘制完虚线后还原，避免其他圆弧也变成虚线
        mProgressPaint.setPathEffect(null);
    }

    /**
     * 设置当前的进度值
     */
    public void setData(int total, int progress) {
        // Float division. Example: total 8000, progress 2000 and a 360 sweep give 90 degrees.
        // total 0 yields Infinity, or NaN when progress is also 0, and values above total pass the
        // sweep.
        mProgressAngle = (float) (progress) / total * mSweepAngle;
        invalidate();
    }

    /**
     * 设置当前的进度值(优化，通过百分比更新,传递过来的是百分比，一百为运动目标的百分之百，如果没达标则为百分比)
     */
    public void setProgress(int progress) {
        // Example: 75 with a 360 sweep gives 270 degrees; values above 100 give an angle beyond
        // the sweep.
        mProgressAngle = ((float) progress / 100) * mSweepAngle;

        invalidate();
    }

    public void setOutColor(int mOutColor) {
        // No invalidate here, so the new colour appears only on the next redraw, such as after
        // setProgress.
        this.mOutColor = mOutColor;
    }

    public void setInColor(int mInColor) {
        // Also no invalidate; the background ring changes colour on the next redraw.
        this.mInColor = mInColor;
    }
}
