/*
 * Prepares bitmaps for upload and display: decode and downscale from a file, fit to pixel bounds,
 * lower JPEG quality until a kilobyte limit is met, crop round or circular, and write to disk. The
 * file overload picks a power-of-two sample size from the image bounds, then passes the decoded
 * bitmap to the Bitmap overload, which scales exactly and finally checks the encoded size. Every
 * size test encodes at JPEG_QUALITY, so limits refer to JPEG bytes, not memory.
 */
package com.cy.lorry.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片缩放、压缩、圆角与保存。maxKb 指按 JPEG_QUALITY 压成 JPEG 后的大小（KB）
 */
public class ImageTools {

    private static final int JPEG_QUALITY = 90;

    /**
     * 从文件读取并缩放到 maxWidth x maxHeight 以内，再压到 maxKb 以内
     */
    public static Bitmap scaleBitmap(String path, int maxWidth, int maxHeight, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads width and height without allocating pixels; a non-positive
        // size means the file could not be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // The sample size doubles only while both halved sides still reach the bounds, so the
        // decode never falls below the target. For 4000x3000 into 1000x1000, 2 passes (2000x1500),
        // but 4 would give 1000x750, which fails on height, so it stops at 2.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : scaleBitmap(bitmap, maxWidth, maxHeight, maxKb);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int maxKb) {
        // The ratio is capped at 1, so images are never enlarged; the smaller ratio keeps the
        // aspect while fitting both bounds, e.g. 2000x1500 into 1000x1000 gives 0.5 and 1000x750.
        float ratio = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (ratio < 1f) {
            bitmap = scaleBitmap(bitmap, bitmap.getWidth() * ratio, bitmap.getHeight() * ratio);
        }
        // Compression runs only when the JPEG at JPEG_QUALITY exceeds maxKb, avoiding a decode
        // round trip otherwise.
        return needScale(bitmap, maxKb) ? compressImage(bitmap, maxKb) : bitmap;
    }

    /**
     * 宽度缩到 maxWidth 以内，保持比例
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {
        if (bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        float ratio = (float) maxWidth / bitmap.getWidth();
        // Height is scaled by the same ratio to keep the aspect.
        return scaleBitmap(bitmap, maxWidth, bitmap.getHeight() * ratio);
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        // Rounding with a floor of 1 keeps createScaledBitmap from getting a zero dimension for
        // tiny ratios; filtering smooths the result.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
    }

    public static boolean needScale(Bitmap bitmap, int maxKb) {
        // maxKb is multiplied by 1024, so 200 means 204800 bytes of encoded JPEG.
        return toJpeg(bitmap, JPEG_QUALITY).length > maxKb * 1024;
    }

    /**
     * 逐步降低 JPEG 质量，直到不超过 maxKb
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        int quality = JPEG_QUALITY;
        byte[] bytes = toJpeg(bitmap, quality);
        // Quality drops by 10 from 90 and stops at 10 even if the size is still above the limit,
        // so the result can exceed maxKb; at most eight re-encodes follow the first.
        while (bytes.length > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes = toJpeg(bitmap, quality);
        }
        // The returned bitmap is decoded from the compressed bytes, so it carries the JPEG
        // artifacts; if decoding fails the input is returned unchanged.
        Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return compressed == null ? bitmap : compressed;
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static void savePhotoToSDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent directories are created first; a write failure is printed and not
        // rethrown.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A rounded rectangle drawn with a bitmap shader paints the image only inside the rounded
        // shape; the rest of the ARGB_8888 output stays transparent.
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, shaderPaint(bitmap));
        return output;
    }

    /**
     * 缩放到 width x height 后加圆角
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, float width, float height, float radius) {
        if (bitmap == null) {
            return null;
        }
        return toRoundBitmap(scaleBitmap(bitmap, width, height), radius);
    }

    /**
     * 取中间的正方形裁成圆形
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The crop offsets center the square: a 300x200 bitmap keeps columns 50 to 249 and all
        // rows.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The shader's origin is the square's top-left, which matches the output's, so the crop
        // lines up inside the circle.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, shaderPaint(square));
        return output;
    }

    private static Paint shaderPaint(Bitmap bitmap) {
        Paint paint = new Paint();
        // Anti-aliasing smooths the rounded and circular edges.
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return paint;
    }
}
