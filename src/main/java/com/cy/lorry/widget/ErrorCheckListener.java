/*
 * A focus listener for EditTexts that recolours the text and hint. Gaining focus restores the
 * normal colours. Losing focus runs the checker chosen by checkType and turns both colours light
 * red if the check fails. Each change is posted to the main thread, through the Activity when the
 * view's context is one and otherwise through a Handler on the main looper. Views that are not
 * EditTexts are ignored.
 */
package com.cy.lorry.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.util.ValidateUtil;

/**
 * 输焦点变化为无焦点时通过正则会自动修改为设置编辑框的默认颜色，不通过则修改为淡红色。
 */
public class ErrorCheckListener implements View.OnFocusChangeListener {

    /**
     * 非空类型
     */
    public static final int TYPE_NULL_CHECK = 0;
    /**
     * 手机号类型
     */
    public static final int TYPE_MOBILE_CHECK = 1;
    /**
     * 电话号码类型
     */
    public static final int TYPE_TELEPHONE_CHECK = 2;

    /**
     * Chosen once in the constructor; any type other than mobile or telephone falls back to the
     * non-empty check.
     */
    private ValueChecker valueChecker;

    /**
     * -1表示使用默认颜色
     */
    private int mTextColor = -1;
    /**
     * Like mTextColor, -1 makes setViewState use a colour resource instead.
     */
    private int mHintTextColor = -1;

    /**
     * @param checkType   需要检查的类型
     * @param textColor   字体颜色
     * @param hintColor   暗提字体颜色
     */
    public ErrorCheckListener(int checkType, int textColor, int hintColor) {
        this.valueChecker = ValueCheckerFactory.createValueChecker(checkType);
        this.mTextColor = textColor;
        this.mHintTextColor = hintColor;
    }

    /**
     * @param checkType 需要检查的类型
     */
    public ErrorCheckListener(int checkType) {
        // Uses fixed text and hint colours, so the -1 fallback is not reached through this
        // constructor.
        this(checkType, Color.parseColor("#4A4A4A"), Color.parseColor("#c1c1c1"));
    }

    /**
     * @param checkType 检查类型
     * @param textColor 字体颜色
     */
    public ErrorCheckListener(int checkType, int textColor) {
        this(checkType, textColor, Color.parseColor("#c1c1c1"));
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (!(v instanceof EditText)) return;
        // runOnUiThread runs at once when already on the UI thread, while the Handler branch
        // always queues the change.
        if (v.getContext() instanceof Activity) {
            ((Activity) v.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewState(hasFocus, v);
                }
            });
        } else {
            Handler handler = new Handler(v.getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setViewState(hasFocus, v);
                }
            });
        }
    }

    private void setViewState(boolean hasFocus, View v) {
        // Gaining focus always restores the normal colours, clearing any red from an earlier
        // failed check.
        if (hasFocus) {
            ((EditText) v).setTextColor(mTextColor == -1 ? v.getContext().getResources().getColor(R.color.colorTextBlack) : mTextColor);
            ((EditText) v).setHintTextColor(mHintTextColor == -1 ? v.getContext().getResources().getColor(R.color.colorGrayEditHint) : mHintTextColor);
        } else {
            // Example for the non-empty check: leaving a blank field turns both its text and hint
            // light red until it is focused again.
            if (valueChecker.checkValue(((TextView) v).getText())) {
                ((EditText) v).setTextColor(mTextColor == -1 ? v.getContext().getResources().getColor(R.color.colorTextBlack) : mTextColor);
                ((EditText) v).setHintTextColor(mHintTextColor == -1 ? v.getContext().getResources().getColor(R.color.colorGrayEditHint) : mHintTextColor);
            } else {
                ((EditText) v).setTextColor(v.getContext().getResources().getColor(R.color.colorLightRed));
                ((EditText) v).setHintTextColor(v.getContext().getResources().getColor(R.color.colorLightRed));
            }
        }
    }


    private interface ValueChecker {
        boolean checkValue(CharSequence charSequence);
    }

    /**
     * TYPE_NULL_CHECK and any unknown value both reach the default branch.
     */
    private static class ValueCheckerFactory {
        public static ValueChecker createValueChecker(int checkType) {
            switch (checkType) {
                case TYPE_MOBILE_CHECK:
                    return new MobileChecker();
                case TYPE_TELEPHONE_CHECK:
                    return new TelephoneChecker();
                default:
                    return new NotNullableChecker();
            }
        }
    }

    private static class NotNullableChecker implements ValueChecker {
        @Override
        public boolean checkValue(CharSequence charSequence) {
            // Null or zero-length text fails; whitespace-only text passes, because isEmpty does
            // not trim.
            return !TextUtils.isEmpty(charSequence);
        }
    }


    private static class MobileChecker implements ValueChecker {

        @Override
        public boolean checkValue(CharSequence charSequence) {
            return ValidateUtil.isValidMobileNo(charSequence + "");
        }
    }

    private static class TelephoneChecker implements ValueChecker {

        @Override
        public boolean checkValue(CharSequence charSequence) {
            return ValidateUtil.isValidTelephoeNo(charSequence + "");
        }
    }
}
