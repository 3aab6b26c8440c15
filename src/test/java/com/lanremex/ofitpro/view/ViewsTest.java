/*
 * Checks how BottomDialog's builder wires title, content and buttons, and which arcs
 * CircleProgressView and ArcProgressBar draw. arcs() measures and lays out a view at an exact
 * square size, then draws it into a Canvas subclass that records each drawArc call as text.
 * Assertions then compare left edge, angles, colour and stroke of every arc in drawing order.
 */
package com.lanremex.ofitpro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.lanremex.ofitpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /** BottomDialog: title and content shown; either button tells its listener, then closes the dialog. */
    @Test
    public void bottomDialogButtonsCallListenersAndClose() {
        // A plain Activity hosts the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A fresh dialog for each button, so each click is checked against its own listener.
        for (int button : new int[]{R.id.dialog_bottom_cancel_btn, R.id.dialog_bottom_confirm_btn}) {
            TextView content = new TextView(activity);
            // Listeners log isShowing at call time, so "true" shows that each listener runs before
            // the dialog closes.
            BottomDialog dialog = new BottomDialog.Builder(activity).setTitle("Unbind watch?").setContentView(content)
                    .setOnCancelClickListener(d -> calls.add("cancel " + d.isShowing()))
                    .setOnConfirmClickListener(d -> calls.add("confirm " + d.isShowing())).build();
            dialog.show();
            assertEquals("Unbind watch?", ((TextView) dialog.findViewById(R.id.dialog_bottom_title_tv)).getText() + "");
            // The content view must be placed inside the dialog's content container.
            assertSame(dialog.findViewById(R.id.dialog_bottom_content_view), content.getParent());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[cancel true, confirm true]", calls.toString());
    }

    /** Records each arc as "left start sweep colour stroke". */
    private static List<String> arcs(View view, int size) {
        List<String> arcs = new ArrayList<>();
        // EXACTLY gives the view size by size whatever it would ask for.
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
        // Only drawArc is overridden; the view's other drawing goes to the plain Canvas and is not
        // recorded.
        view.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                // The colour is written as ARGB hex, so opaque red reads ffff0000.
                arcs.add(oval.left + " " + start + " " + sweep + " " + Integer.toHexString(paint.getColor()) + " " + paint.getStrokeWidth());
            }
        });
        return arcs;
    }

    /** CircleProgressView and ArcProgressBar: the rings draw their background and progress arcs. */
    @Test
    public void ringsDrawTheirProgress() {
        Context context = RuntimeEnvironment.getApplication();
        // Each attribute the view reads must reach its own field.
        CircleProgressView circle = new CircleProgressView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpv_startAngle, "10").addAttribute(R.attr.cpv_sweepAngle, "200")
                .addAttribute(R.attr.cpv_dashColor, "#00FF00").addAttribute(R.attr.cpv_dashMargin, "7px")
                .addAttribute(R.attr.cpv_dashShow, "true").addAttribute(R.attr.cpv_dashStrokeWidth, "2px")
                .addAttribute(R.attr.cpv_inColor, "#0000FF").addAttribute(R.attr.cpv_inStrokeWidth, "3px")
                .addAttribute(R.attr.cpv_outColor, "#FF0000").addAttribute(R.attr.cpv_outStrokeWidth, "4px").build());
        // 25 yields a 50-degree sweep, a quarter of the 200-degree arc. The green dash ring sits
        // at left 12, which is 7 px of margin inside the outer rings at 5.
        circle.setProgress(25);
        assertEquals("[5.0 10.0 200.0 ff0000ff 3.0, 5.0 10.0 50.0 ffff0000 4.0, 12.0 10.0 200.0 ff00ff00 2.0]",
                arcs(circle, 100).toString());
        // Built without attributes, so its defaults apply.
        ArcProgressBar arc = new ArcProgressBar(context);
        arc.setProgress(50);
        // 50 gives 135 of the 270-degree background sweep, so the scale tops out at 100.
        assertEquals("[-39.0 135.0 270.0 ffdbc0a0 40.0, -39.0 135.0 135.0 ffffffff 40.0]", arcs(arc, 500).toString());
        // 150 is past that top and draws the full 270 degrees.
        arc.setProgress(150);
        assertEquals("-39.0 135.0 270.0 ffffffff 40.0", arcs(arc, 500).get(1));
    }
}
