/*
 * Shows a centred call dialog that holds a mobile number and up to two buttons, built from
 * view_custom_call_dialog at 80% of screen width. Both buttons and the divider start hidden.
 * setPositiveButton and setNegativeButton each reveal their button, store its listener and raise
 * count, which decides the button backgrounds and whether the divider shows. The setters return
 * this for chaining, and a click on either button goes through onClick to the stored listener,
 * which receives this dialog.
 */
package com.cy.lorry.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;

public class CustomCallDialog extends Dialog implements View.OnClickListener {
    private TextView tvMobile;
    private View divider;
    private TextView tvCancel;
    private TextView tvConfirm;
    private OnClickListener negativeListener;
    private OnClickListener positiveListener;
    /**
     * Counts calls to the button setters, not distinct buttons. At 1 each button gets fully
     * rounded bottom corners; at 2 they split into left and right and the divider shows; above 2
     * the backgrounds stay as they were.
     */
    private int count = 0;

    public CustomCallDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Uses the theme picked by this Dialog constructor instead of R.style.CustomDialog.
     */
    protected CustomCallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public CustomCallDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    private void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_custom_call_dialog, null);
        tvMobile = contentView.findViewById(R.id.tv_mobile);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.GONE);
        tvCancel.setOnClickListener(this);
        tvConfirm = contentView.findViewById(R.id.tv_confirm);
        tvConfirm.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(this);
        divider = contentView.findViewById(R.id.view_divider);
        divider.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Truncated to an int: a 1080 px wide screen gives 864 px, and 1079 gives 863.
        params.width = (int) (displayMetrics.widthPixels * 0.8);
        setContentView(contentView, params);

        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.CustomDialogAnimationStyle);
    }

    public CustomCallDialog setMobile(String mobile) {
        tvMobile.setText(mobile);
        return this;
    }

    public CustomCallDialog setPositiveButton(String text, OnClickListener listener) {
        // Pre-increment, so setDividerVisibile and setBtnsBackground both see the new count; the
        // second setter call makes it 2.
        setDividerVisibile((++count));
        tvConfirm.setText(text);
        tvConfirm.setVisibility(View.VISIBLE);
        positiveListener = listener;
        return this;
    }

    public CustomCallDialog setNegativeButton(String text, OnClickListener listener) {
        setDividerVisibile((++count));
        tvCancel.setText(text);
        // A null negative listener becomes one that only dismisses, so the cancel button still
        // closes the dialog.
        if (listener == null) {
            listener = new OnClickListener() {
                @Override
                public void onClick(CustomCallDialog dialog) {
                    dialog.dismiss();
                }
            };
        }
        tvCancel.setVisibility(View.VISIBLE);
        negativeListener = listener;
        return this;
    }

    private void setBtnsBackground() {
        if (count == 1) {
            tvCancel.setBackgroundResource(R.drawable.sl_bg_btn_corners_bottom);
            tvConfirm.setBackgroundResource(R.drawable.sl_bg_btn_corners_bottom);
        } else if (count == 2) {
            tvCancel.setBackgroundResource(R.drawable.sl_bg_btn_corners_bottom_left);
            tvConfirm.setBackgroundResource(R.drawable.sl_bg_btn_corners_bottom_right);
        }
    }

    /**
     * The parameter shadows the field and carries the same value; setBtnsBackground reads the
     * field.
     */
    private void setDividerVisibile(int count) {
        setBtnsBackground();
        if (count < 2) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id. The confirm button does nothing when its listener is
        // null.
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            if (negativeListener != null) {
                negativeListener.onClick(this);
            }
        } else if (i == R.id.tv_confirm) {
            if (positiveListener != null) {
                positiveListener.onClick(this);
            }
        }
    }

    /**
     * Receives the dialog itself, so a handler can dismiss it.
     */
    public interface OnClickListener {
        void onClick(CustomCallDialog dialog);
    }
}
