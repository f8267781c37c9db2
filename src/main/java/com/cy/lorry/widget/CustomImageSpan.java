/*
 * An ImageSpan that draws its drawable vertically centred on the text line, because the
 * constructor always passes ALIGN_CENTER. getSize reports the drawable's right edge as the span
 * width and, when given metrics, rewrites them so the line is about as tall as the drawable. draw
 * then shifts the canvas relative to the baseline y and paints the drawable there.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 自定义ImageSpan。
 */
public class CustomImageSpan extends ImageSpan {
    /**
     * 图片垂直居中，
     */
    public static int ALIGN_CENTER = 2;

    public CustomImageSpan(Context context, int resourceId) {
        super(context, resourceId, ALIGN_CENTER);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        // The translate below is undone by restore, so later text on the same canvas is not
        // shifted.
        canvas.save();

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int transY = drawable.getBounds().bottom;
        // 根据设置的不同需要调整transY，使图片达到预定义的效果。
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = (int) (transY - fontMetrics.descent);
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // y is the baseline and ascent is negative, so the first part is the text's middle.
            // Example: y=100, ascent=-40, descent=10 gives 85; with a drawable 30 tall,
            // transY=85-15=70, so the image spans 70 to 100.
            transY = (int) (y + (fontMetrics.ascent + fontMetrics.descent) / 2 - drawable.getBounds().bottom / 2);
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // The metrics are only filled when the layout asks for line height; the width is returned
        // either way.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: drawable 40 tall, font 48 tall gives top=8 and bottom=32, so ascent -32
            // plus descent 8 spans the drawable's 40 pixels.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the bounds' right edge, which matches the drawable's width when left is 0.
        return rect.right;
    }
}
