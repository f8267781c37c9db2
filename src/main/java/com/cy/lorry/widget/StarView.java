/*
 * A View that draws five star paths side by side, each first in grey and then in orange clipped to
 * its filled share, so a percent of 0.5 shows two and a half stars. setPercent clamps and redraws;
 * a touch changes the percent only when the view is clickable and enabled.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars filled up to a percentage (0..1). A clickable StarView lets the user pick whole stars.
 */
public class StarView extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float percent;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 20dp per star, five cells wide and one high, within what the parent allows.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star cell is square, sized by the smaller of the height and a fifth of the width.
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        float filled = percent * STARS;
        for (int i = 0; i < STARS; i++) {
            buildStar(i * size + size / 2f, getHeight() / 2f, size / 2f);
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            if (filled > i) {
                canvas.save();
                // The clip keeps the star's filled share: percent 0.7 gives filled 3.5, so stars 0
                // to 2 fill fully and star 3 only its left half.
                canvas.clipRect(i * size, 0, i * size + size * Math.min(1f, filled - i), getHeight());
                paint.setColor(0xFFFF9900);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            // Ten points every 36 degrees, starting straight up, alternating outer radius r and
            // inner radius 0.4r.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        if (size > 0) {
            // Rounds the touch up to whole stars: x at 2.3 cells gives ceil 3, so percent 0.6; a
            // touch at or left of 0 ends as 0 after clamping.
            setPercent((float) Math.ceil(event.getX() / size) / STARS);
        }
        return true;
    }
}
