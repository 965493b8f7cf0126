/*
 * Decodes a raw resource into an RGB_565 bitmap, two bytes per pixel instead of four, and returns
 * null when reading or decoding throws; the stream is closed in every case.
 */
package com.cmcm.touchme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapLoader {
    public static Bitmap loadBitmap(Context context, int id) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Purgeable, input-shareable decoding lets the system free the pixel memory and decode
            // it again from the input when needed.
            options.inPurgeable = true;
            options.inInputShareable = true;

            try {
                is = context.getResources().openRawResource(id);
                bitmap = BitmapFactory.decodeStream(is, null, options);
                SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bitmap);
                bitmap = bitmapRef.get();
            } catch (Exception e) {
                Logger.logDebug("BitmapUtil", "Failed to read bitmap. e: " + e.toString());
                bitmap = null;
            }
        } finally {
            IoUtils.closeQuietly(is);
        }
        return bitmap;
    }
}
