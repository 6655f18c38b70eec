/*
 * Writes PNG test pictures and reads them back: write paints the whole bitmap red, then green
 * inside a clip to the centred square, and makes missing parent folders before saving.
 */
package com.fenvibex.picseffect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Test pictures: green in the largest centred square, red outside it.
 */
class Pictures {
    static void write(File file, int width, int height) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        int side = Math.min(width, height);
        Canvas canvas = new Canvas(picture);
        // For 5 by 2, side is 2 and the clip spans columns 1 to 3, so columns 1 and 2 are green
        // and the extra red column falls on the right.
        canvas.clipRect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        canvas.drawColor(Color.GREEN);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Bitmap read(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
