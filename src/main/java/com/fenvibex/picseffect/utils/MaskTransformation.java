/*
 * Glide calls transform with the loaded bitmap. The mask is drawn, stretched to that bitmap's own
 * size, onto a cleared ARGB_8888 bitmap, and the picture is then drawn over it with SRC_IN, which
 * keeps each picture pixel scaled by the mask's alpha there. outWidth and outHeight go unused, so
 * the output keeps the input's size.
 */
package com.fenvibex.picseffect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Keeps the picture only where the mask drawable, stretched over it, is opaque; elsewhere the
 * result is transparent.
 */
public class MaskTransformation extends BitmapTransformation {
    private final Context context;
    private final int maskResId;

    public MaskTransformation(Context context, int maskResId) {
        super(context);
        // The application context is kept, so the transformation holds no activity.
        this.context = context.getApplicationContext();
        this.maskResId = maskResId;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A pooled bitmap can hold old pixels, which would survive wherever the mask is
        // transparent.
        result.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(result);
        Drawable mask = ContextCompat.getDrawable(context, maskResId);
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // Including the mask id makes Glide cache each mask's result apart.
        return "MaskTransformation(" + maskResId + ")";
    }
}
