/*
 * Glide bitmap transformation for avatars. It crops the source to a size-by-size shape and
 * optionally strokes a border on the result. It defines equality and a disk cache key from its
 * three settings, so Glide can reuse cached results.
 */
package com.belrozo.videobox.util.zmurl.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Shapes an avatar to the size asked: a circle (type 1) or a square with rounded corners (any
 * other type), with a border of the given colour unless it is transparent (0).
 */
public class ImageTransform extends BitmapTransformation {
    public static final int TYPE_CIRCLE = 1;
    private final int transformType;
    private final int borderColor;
    private final int size;

    public ImageTransform(int transformType, int borderColor, int size) {
        this.transformType = transformType;
        this.borderColor = borderColor;
        this.size = size;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are ignored, so the output is always size by size.
        // Rounded corners use a radius of size/8, for example 12 px for size 96.
        Bitmap shaped = transformType == TYPE_CIRCLE
                ? TransformationUtils.circleCrop(pool, toTransform, size, size)
                : TransformationUtils.roundedCorners(pool, TransformationUtils.centerCrop(pool, toTransform, size, size), size / 8);
        if (borderColor != 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            // Stroke width is size/20 with a floor of 1: size 96 gives 4.8, and size 10 gives 1.
            paint.setStrokeWidth(Math.max(1, size / 20f));
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // bitmap. With width 4.8 on size 96, the rectangle spans 2.4 to 93.6.
            float inset = paint.getStrokeWidth() / 2;
            RectF bounds = new RectF(inset, inset, size - inset, size - inset);
            // The radius matches the crop: size/2 turns the round rectangle into a circle that
            // follows the circle crop.
            float radius = transformType == TYPE_CIRCLE ? size / 2f : size / 8f;
            new Canvas(shaped).drawRoundRect(bounds, radius, radius, paint);
        }
        return shaped;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform && ((ImageTransform) o).transformType == transformType
                && ((ImageTransform) o).borderColor == borderColor && ((ImageTransform) o).size == size;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares. For example, type 1, colour 0 and
        // size 96 give (31+0)*31+96 = 1057.
        return (transformType * 31 + borderColor) * 31 + size;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text changes whenever any field changes, so bitmaps shaped with different
        // settings get different disk cache entries.
        messageDigest.update(("ImageTransform" + transformType + "/" + borderColor + "/" + size).getBytes(StandardCharsets.UTF_8));
    }
}
