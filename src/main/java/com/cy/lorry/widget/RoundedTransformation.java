/*
 * Picasso transformation that scales the loaded bitmap with ImageTools, then paints it through a
 * BitmapShader into a rounded rectangle of the given corner radius.
 */
package com.cy.lorry.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.cy.lorry.util.ImageTools;
import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {

    private float width;
    private float height;
    private float radius;


    public RoundedTransformation(float width, float height, float radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        Bitmap bitmap = ImageTools.scaleBitmap(source, width, height);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP repeats edge pixels, but the rectangle matches the bitmap size exactly, so no edge
        // is stretched.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle();
        bitmap.recycle();

        return output;
    }

    @Override
    public String key() {
        // Picasso caches by this key; it includes all three values so different sizes or radii
        // don't share cache entries.
        return "round(radius=" + radius + "width=" + width + "height=" + height + ")";
    }
}
