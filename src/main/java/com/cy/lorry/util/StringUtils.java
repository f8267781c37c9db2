/*
 * Applies one color or absolute-size span to part of a text and returns a new SpannableString, so
 * calls can be chained to style several ranges.
 */
package com.cy.lorry.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 文字局部变色、变大小；已有的 span 保留，不给 end 时到文末
 */
public class StringUtils {

    public static SpannableString changeColor(CharSequence text, int color, int start) {
        // The overloads without end style from start to the end of the text.
        return changeColor(text, color, start, text.length());
    }

    public static SpannableString changeColor(CharSequence text, int color, int start, int end) {
        return setSpan(text, new ForegroundColorSpan(color), start, end);
    }

    public static SpannableString changeSize(CharSequence text, int px, int start) {
        return changeSize(text, px, start, text.length());
    }

    public static SpannableString changeSize(CharSequence text, int px, int start, int end) {
        // The size is in raw pixels and is not scaled by density.
        return setSpan(text, new AbsoluteSizeSpan(px), start, end);
    }

    private static SpannableString setSpan(CharSequence text, Object span, int start, int end) {
        // Copying into a new SpannableString keeps spans already on the text, so nested calls add
        // styles instead of replacing them.
        SpannableString spannable = new SpannableString(text);
        // Exclusive-exclusive means text inserted later at either edge is not styled; start and
        // end must lie within the text, or setSpan throws.
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
