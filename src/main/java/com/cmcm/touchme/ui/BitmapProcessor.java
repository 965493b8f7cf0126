/*
 * Turns the source bitmaps loaded for a URI into one bitmap.
 */
package com.cmcm.touchme.ui;

import android.graphics.Bitmap;

import java.util.List;

public interface BitmapProcessor {
    public Bitmap process(String imageUri, List<Bitmap> bitmaps);
}
