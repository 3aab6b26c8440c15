package com.lanremex.ofitpro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanremex.ofitpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 24: the bottom dialog shows its title and content, and either button tells its listener and closes it. */
@RunWith(RobolectricTestRunner.class)
public class BottomDialogTest {

    @Test
    public void buttonsCallListenersAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        for (int button : new int[]{R.id.dialog_bottom_cancel_btn, R.id.dialog_bottom_confirm_btn}) {
            TextView content = new TextView(activity);
            BottomDialog dialog = new BottomDialog.Builder(activity).setTitle("Unbind watch?").setContentView(content)
                    .setOnCancelClickListener(d -> calls.add("cancel " + (d != null)))
                    .setOnConfirmClickListener(d -> calls.add("confirm " + (d != null))).build();
            dialog.show();
            assertEquals("Unbind watch?", ((TextView) dialog.findViewById(R.id.dialog_bottom_title_tv)).getText().toString());
            assertSame(dialog.findViewById(R.id.dialog_bottom_content_view), content.getParent());
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[cancel true, confirm true]", calls.toString());
    }
}
