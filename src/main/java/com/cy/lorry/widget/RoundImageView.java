/*
 * ImageView that draws its drawable clipped to a circle or to a rounded rectangle, chosen by the
 * type attribute. onDraw scales the drawable into an offscreen bitmap and masks it with DST_IN
 * against the shape from getBitmap. The result is held through a weak reference and reused until
 * invalidate clears it and recycles the mask.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.cy.lorry.R;

import java.lang.ref.WeakReference;

/**
 * 圆角imageView
 * 支持圆形和矩形，包含填充区域
 *
 */
public class RoundImageView extends ImageView {

    /**
     * Values of the type attribute, read with a.getInt(R.styleable.RoundImageView_type, ...).
     */
    public final static int TYPE_CIRCLE = 0;
    /**
     * Rounded rectangle, using mBorderRadius for the corners.
     */
    public final static int TYPE_ROUND = 1;
    /**
     * In dp; the constructor converts it to pixels.
     */
    private final static int BODER_RADIUS_DEFAULT = 10;
    /**
     * One of TYPE_CIRCLE or TYPE_ROUND; it defaults to circle.
     */
    private int type;

    /**
     * 圆角大小的默认值
     */
    private int mBorderRadius = 10;
    /**
     * 绘图的Paint
     */
    private Paint mPaint;

    /**
     * With a density of 3, the default of 10 dp becomes a 30 px radius when borderRadius is not
     * set.
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        mBorderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, BODER_RADIUS_DEFAULT,
                        getResources().getDisplayMetrics()));// 默认为10DP
        Log.e("TAG", mBorderRadius + "");
        type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);// 默认为Circle

        a.recycle();

    }

    /**
     * With null attrs the defaults apply: circle shape and a 10 dp radius.
     */
    public RoundImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A circle forces a square of the smaller side, for example 200x150 becomes 150x150.
        if (type == TYPE_CIRCLE) {
            int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(width, width);
        }

    }

    /**
     * 用于复用的bitmap
     */
    private WeakReference<Bitmap> mWeakBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        // Reuses the last masked bitmap unless it was dropped by GC, recycled or cleared by
        // invalidate.
        Bitmap maskedBitmap = mWeakBitmap == null ? null : mWeakBitmap.get();
        if (maskedBitmap == null || maskedBitmap.isRecycled()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                //原bitmap 的大小
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Bitmap.createBitmap throws IllegalArgumentException for a zero size, so the view
                // must be laid out first.
                maskedBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                        Bitmap.Config.ARGB_8888);
                //canvas用来画在bitmap上
                Canvas drawCanvas = new Canvas(maskedBitmap);
                float scaleX;
                // A rounded rectangle uses the larger ratio so the image covers the view, for
                // example 100x50 in 200x200 gives 4 and 400x200; a circle scales the smaller side
                // to the view width, for example 100x50 at width 150 gives 300x150.
                if (type == TYPE_ROUND) {//圆角矩形
                    scaleX = Math.max(getWidth() * 1.0f / width, getHeight() * 1.0f / height);
                } else {
                    scaleX = getWidth() * 1.0f / Math.min(width, height);
                }

                int scaleWidth = (int) (width * scaleX);
                int scaleHeight = (int) (height * scaleX);
                // Bounds start at the top-left, so any overflow past the view's right or bottom
                // edge is cut off.
                drawable.setBounds(0, 0, scaleWidth, scaleHeight);//调整原bitmap的大小
                drawable.draw(drawCanvas);
                // The mask is built once and kept until invalidate recycles it.
                if (mMaskBitmap == null || mMaskBitmap.isRecycled()) {
                    mMaskBitmap = getBitmap();
                }
                mPaint.reset();
                mPaint.setFilterBitmap(false);
                // DST_IN keeps the drawn image only where the mask is opaque, which cuts it to the
                // shape.
                mPaint.setXfermode(mXfermode);
                drawCanvas.drawBitmap(mMaskBitmap, 0, 0, mPaint);
                mPaint.setXfermode(null);
                canvas.drawBitmap(maskedBitmap, 0, 0, null);
                // A weak reference lets GC reclaim the bitmap; the next draw then rebuilds it.
                mWeakBitmap = new WeakReference<Bitmap>(maskedBitmap);
            }


        }
        if (maskedBitmap != null) {
            mPaint.setXfermode(null);
            canvas.drawBitmap(maskedBitmap, 0, 0, mPaint);
        }

    }

    //蒙版
    private Bitmap mMaskBitmap;
    //Xfermode 用于显示区域
    private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    @Override
    public void invalidate() {
        // Clears both caches so the next onDraw rebuilds them.
        mWeakBitmap = null;
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }
        super.invalidate();
    }

    /**
     * Draws an opaque shape on a transparent bitmap the size of the view; under DST_IN only its
     * alpha matters, not the gray color.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#dedede"));
        // Largest padding; for a circle of width 120 with padding 10, the radius is 60 - 10 = 50.
        int radius = Math.max(Math.max(getPaddingBottom(), getPaddingTop()), Math.max(getPaddingLeft(), getPaddingRight()));
        if (type == TYPE_ROUND) {//绘制圆角
            RectF rect = new RectF(0 + getPaddingLeft(),
                    0 + getPaddingTop(), getWidth()
                    - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, paint);
        } else {
            // The width gives the center on both axes, which fits the square shape onMeasure sets
            // for circles.
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - radius, paint);
        }
        return bitmap;
    }

}
