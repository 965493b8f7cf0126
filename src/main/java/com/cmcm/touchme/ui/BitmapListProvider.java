/*
 * Supplies source bitmaps for an image URI when loading custom icons.
 */
package com.cmcm.touchme.ui;

import android.graphics.Bitmap;

import java.util.List;

public interface BitmapListProvider {
    public List<Bitmap> getBitmaps(String imageUri);
}
