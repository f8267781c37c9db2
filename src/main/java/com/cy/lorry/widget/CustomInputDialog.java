/*
 * A centred input dialog, 80% of screen width, with a title, an EditText and up to two buttons
 * that start hidden. Each setPositiveButton or setNegativeButton call shows its button, raises
 * count, and restyles the button backgrounds and the divider from that count. Taps reach
 * onClick(View), which hands the dialog to the stored listener. The positive callback does not
 * dismiss the dialog, while a null negative listener becomes a plain dismiss. Dismissing clears
 * the input, so getInputValue must be read before dismiss.
 */
package com.cy.lorry.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;

/**
 * 自定义输入提示框
 */
public class CustomInputDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener {

    private TextView tvTitle;
    private TextView tvPositive;
    private TextView tvNegative;
    private View divider;
    /**
     * Number of button setter calls so far; it picks the background style and whether the divider
     * shows.
     */
    private int count = 0;
    /**
     * Both stay null until their setter runs, and onClick skips a null listener.
     */
    private OnClickListener positiveListener, negativeListener;
    private EditText etInput;

    public CustomInputDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CustomInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected CustomInputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    private void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Inflated with no parent; the width is applied below through the layout params passed to
        // setContentView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_custom_input_dialog, null);
        tvTitle = view.findViewById(R.id.tv_title);
        etInput = view.findViewById(R.id.et_input);
        tvPositive = view.findViewById(R.id.tv_positive);
        // Buttons and divider stay hidden until a setter reveals them, so a dialog with no setter
        // calls has no buttons.
        tvPositive.setVisibility(View.GONE);
        tvPositive.setOnClickListener(this);
        tvNegative = view.findViewById(R.id.tv_nevigate);
        tvNegative.setVisibility(View.GONE);
        tvNegative.setOnClickListener(this);
        divider = view.findViewById(R.id.view_divider);
        divider.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: a screen 1080 pixels wide gives a dialog 864 pixels wide.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.80);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(false);
        // Registers this dialog as its own dismiss listener so onDismiss can clear the input.
        setOnDismissListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.CustomDialogAnimationStyle);
    }

    /**
     * 设置提示：
     * 不会自动设置第二行文字的行间距
     *
     * @param title 标题
     * @return 原dialog
     */
    public CustomInputDialog setTitle(String title) {
        // A null or empty title is ignored and the layout's own title text stays.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

    public CustomInputDialog setTitle(SpannableString title) {
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

    public CustomInputDialog setInputHint(String hintText) {
        etInput.setHint(hintText);
        return this;
    }

    /**
     * 设置确定按钮的文字和点击事件；注意：回调不会触发dialog的dismiss事件，需要手动调用
     *
     * @param text             文字
     * @param positiveListener 点击回调
     * @return 原dialog
     */
    public CustomInputDialog setPositiveButton(String text,
                                               OnClickListener positiveListener) {
        // count is raised before the call so the backgrounds see the new value: the first setter
        // gives one full-width bottom style, the second gives left and right styles and shows the
        // divider.
        setDividerVisibile(++count);
        tvPositive.setText(text);
        tvPositive.setVisibility(View.VISIBLE);
        this.positiveListener = positiveListener;
        return this;
    }

    /**
     * 设置取消按钮的文字和点击事件；注意：回调不会触发dialog的dismiss事件，需要手动调用;如需要默认的dismiss事件，</p>
     * 回调设置为null
     *
     * @param text             文字
     * @param negatiteListener 点击回调
     * @return 原dialog
     */
    public CustomInputDialog setNegativeButton(String text,
                                               OnClickListener negatiteListener) {
        setDividerVisibile(++count);
        tvNegative.setText(text);
        // A null listener is replaced with one that dismisses, so the negative button always does
        // something.
        if (null == negatiteListener) {
            this.negativeListener = new OnClickListener() {

                @Override
                public void onClick(CustomInputDialog dialog) {
                    dialog.dismiss();
                }
            };
        } else {
            this.negativeListener = negatiteListener;
        }
        tvNegative.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置按钮背景，共两种：
     * 两个按钮:底部左右各一个；
     * 一个按钮：底部一个
     */
    private void setBtnsBackground() {
        // Both buttons are restyled even if one is hidden; counts other than 1 or 2 leave the
        // backgrounds unchanged.
        if (count == 1) {
            tvNegative.setBackgroundResource(R.drawable.sl_bg_btn_corners_bottom);
            tvPositive.setBackgroundResource(R.drawable.sl_bg_btn_corners_bottom);
        } else if (count == 2) {
            tvNegative.setBackgroundResource(R.drawable.sl_bg_btn_corners_bottom_left);
            tvPositive.setBackgroundResource(R.drawable.sl_bg_btn_corners_bottom_right);
        }
    }


    /**
     * 根据按钮的个数来设置divider的状态
     *
     * @param count 按钮的个数
     */
    private void setDividerVisibile(int count) {
        // Reads the field count, which the caller has already raised to the same value as the
        // parameter.
        setBtnsBackground();
        if (count < 2) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The button is chosen by view id, and only the two button views are registered here.
        switch (v.getId()) {
            case R.id.tv_nevigate:
                if (null != negativeListener) {
                    negativeListener.onClick(this);
                }
                break;
            case R.id.tv_positive:
                if (null != positiveListener) {
                    positiveListener.onClick(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty string if nothing was typed, and also after dismiss, since onDismiss clears
     * the text.
     */
    public String getInputValue() {
        return etInput.getText().toString();
    }

    public interface OnClickListener {
        void onClick(CustomInputDialog dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing here lets a reused dialog open with an empty input.
        etInput.setText("");
    }
}
