/*
 * Shows a centred message dialog with up to two buttons, built from view_custom_dialog at 80% of
 * screen width. Both buttons and the divider stay hidden until a button setter runs. Each setter
 * shows its button, stores its listener and raises count, and count then picks the corner
 * backgrounds and the divider's visibility. The setters return this so that calls can be chained,
 * and onClick passes a button click to the matching listener together with this dialog.
 */
package com.cy.lorry.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private TextView tvContent;
    private View divider;
    private TextView tvCancel;
    private TextView tvConfirm;
    private OnClickListener negativeListener;
    private OnClickListener positiveListener;
    /**
     * Raised once per button-setter call, even for repeated calls to the same setter: 1 means one
     * fully rounded button, 2 means split left and right corners plus the divider, and higher
     * values leave the backgrounds unchanged.
     */
    private int count = 0;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * This constructor keeps the theme chosen by Dialog instead of applying R.style.CustomDialog.
     */
    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    private void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_custom_dialog, null);
        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.GONE);
        tvCancel.setOnClickListener(this);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tvConfirm.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(this);
        divider = contentView.findViewById(R.id.view_divider);
        divider.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast truncates, so a 1080 px wide display gives 864 px and 1079 gives 863.
        params.width = (int) (displayMetrics.widthPixels * 0.8);
        setContentView(contentView, params);

        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.CustomDialogAnimationStyle);
    }

    public CustomDialog setMessage(CharSequence message) {
        // Null or empty text is ignored, so the layout's own text remains.
        if (tvContent != null && !TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }
        return this;
    }

    /**
     * Chosen at compile time for SpannableString arguments, and follows the same empty-text rule
     * as the CharSequence overload.
     */
    public CustomDialog setMessage(SpannableString message) {
        if (tvContent != null && !TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }
        return this;
    }

    public CustomDialog setPositiveButton(String text, OnClickListener listener) {
        // count is raised before use, so setting one button of each type brings it to 2 and shows
        // the divider.
        setDividerVisibile((++count));
        tvConfirm.setText(text);
        tvConfirm.setVisibility(View.VISIBLE);
        positiveListener = listener;
        return this;
    }

    public CustomDialog setNegativeButton(String text, OnClickListener listener) {
        setDividerVisibile((++count));
        tvCancel.setText(text);
        // A null listener is replaced with one that dismisses, so the cancel button closes the
        // dialog.
        if (listener == null) {
            listener = new OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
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

    private void setDividerVisibile(int count) {
        // setBtnsBackground reads the field, which holds the same value as this parameter.
        setBtnsBackground();
        if (count < 2) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the listener, and a null positive listener makes the confirm
        // click a no-op.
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
     * The handler receives this dialog so it can dismiss it.
     */
    public interface OnClickListener {
        void onClick(CustomDialog dialog);
    }
}
