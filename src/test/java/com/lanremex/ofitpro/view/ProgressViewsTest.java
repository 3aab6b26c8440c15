package com.lanremex.ofitpro.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.lanremex.ofitpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 25: the progress rings draw their background and progress arcs. */
@RunWith(RobolectricTestRunner.class)
public class ProgressViewsTest {
    /** Records each arc as "left start sweep colour stroke". */
    private static List<String> arcs(View view, int size) {
        List<String> arcs = new ArrayList<>();
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        view.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                arcs.add(oval.left + " " + start + " " + sweep + " " + Integer.toHexString(paint.getColor()) + " " + paint.getStrokeWidth());
            }
        });
        return arcs;
    }

    @Test
    public void ringsDrawTheirProgress() {
        Context context = RuntimeEnvironment.getApplication();
        // Every attribute set, so each raw index the view reads must find its own attribute.
        CircleProgressView circle = new CircleProgressView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpv_startAngle, "10").addAttribute(R.attr.cpv_sweepAngle, "200")
                .addAttribute(R.attr.cpv_dashColor, "#00FF00").addAttribute(R.attr.cpv_dashMargin, "7px")
                .addAttribute(R.attr.cpv_dashShow, "true").addAttribute(R.attr.cpv_dashStrokeWidth, "2px")
                .addAttribute(R.attr.cpv_inColor, "#0000FF").addAttribute(R.attr.cpv_inStrokeWidth, "3px")
                .addAttribute(R.attr.cpv_outColor, "#FF0000").addAttribute(R.attr.cpv_outStrokeWidth, "4px").build());
        circle.setProgress(25);
        assertEquals("[5.0 10.0 200.0 ff0000ff 3.0, 5.0 10.0 50.0 ffff0000 4.0, 12.0 10.0 200.0 ff00ff00 2.0]",
                arcs(circle, 100).toString());
        // Defaults: a full ring from 12 o'clock, no dashes.
        CircleProgressView plain = new CircleProgressView(context);
        plain.setData(200, 50);
        assertEquals("[5.0 -90.0 360.0 ffe5dffb 2.0, 5.0 -90.0 90.0 ff735ce7 2.0]", arcs(plain, 100).toString());

        ArcProgressBar arc = new ArcProgressBar(context);
        arc.setProgress(50);
        List<String> drawn = arcs(arc, 500);
        assertEquals(" 135.0 270.0 ffdbc0a0 40.0", drawn.get(0).substring(drawn.get(0).indexOf(' ')));
        assertEquals(" 135.0 135.0 ffffffff 40.0", drawn.get(1).substring(drawn.get(1).indexOf(' ')));
        arc.setProgress(150);
        assertEquals(" 135.0 270.0 ffffffff 40.0", arcs(arc, 500).get(1).substring(drawn.get(1).indexOf(' ')));
    }
}
