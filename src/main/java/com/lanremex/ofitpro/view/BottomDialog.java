/*
 * A dialog pinned to the bottom of the screen, with a title, a slot for a caller's view, and
 * cancel and confirm buttons. The Builder gathers the title, view and listeners, and build passes
 * them to the dialog's setters. Those setters only store values, and onCreate reads them once when
 * the dialog is first shown, so they must be set before then. Either button runs its listener, if
 * one is set, and then dismisses the dialog.
 */
package com.lanremex.ofitpro.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanremex.ofitpro.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class BottomDialog extends Dialog implements View.OnClickListener {
    private String title = "";
    private Activity activity;
    private View contentView;

    private FrameLayout frameLayout;
    private TextView titleTv;

    private OnButtonClickListener cancelClickListener;
    private OnButtonClickListener confirmClickListener;

    public BottomDialog(Activity activity) {
        super(activity, R.style.MyDialogTheme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Uses the smaller screen side, so in landscape the dialog keeps its portrait width
        // instead of spanning the screen.
        p.width = Math.min(QMUIDisplayHelper.getScreenWidth(activity), QMUIDisplayHelper.getScreenHeight(activity));
        getWindow().setAttributes(p);     //设置生效

        // This is the layout-id overload from Dialog; the View overload below is overridden and
        // would only store the view.
        setContentView(R.layout.dialog_bottom);

        frameLayout = findViewById(R.id.dialog_bottom_content_view);
        titleTv = findViewById(R.id.dialog_bottom_title_tv);

        findViewById(R.id.dialog_bottom_cancel_btn).setOnClickListener(this);
        findViewById(R.id.dialog_bottom_confirm_btn).setOnClickListener(this);

        titleTv.setText(title);

        // The caller's view is placed inside the content frame rather than replacing the dialog
        // layout.
        if (contentView != null) {
            frameLayout.addView(contentView);
        }

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismiss, and the dialog is dismissed even when no listener is
        // set.
        if (id == R.id.dialog_bottom_cancel_btn) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            }
            dismiss();
        } else if (id == R.id.dialog_bottom_confirm_btn) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            }
            dismiss();
        }
    }

    /**
     * Only stores the text for the title TextView in onCreate; it is an overload taking String and
     * does not set the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setContentView(View view) {
        // Stores the view for onCreate to add to the frame; calling it after the dialog was
        // created changes nothing on screen.
        this.contentView = view;
    }

    public void setCancelClickListener(OnButtonClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setConfirmClickListener(OnButtonClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    /**
     * Every field is optional; each build call creates a new dialog from the current values.
     */
    public static class Builder {
        private String title;
        private View contentView;
        private OnButtonClickListener cancelClickListener;
        private OnButtonClickListener confirmClickListener;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setOnConfirmClickListener(OnButtonClickListener listener) {
            this.confirmClickListener = listener;
            return this;
        }

        public Builder setOnCancelClickListener(OnButtonClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }

        public BottomDialog build() {
            BottomDialog bottomDialog = new BottomDialog(activity);
            bottomDialog.setTitle(this.title);
            if (contentView != null) {
                bottomDialog.setContentView(contentView);
            }
            bottomDialog.setConfirmClickListener(confirmClickListener);
            bottomDialog.setCancelClickListener(cancelClickListener);

            return bottomDialog;
        }

    }

    /**
     * Receives the dialog so callers can reach its views before it is dismissed.
     */
    public interface OnButtonClickListener {
        void onClick(Dialog dialog);
    }
}
