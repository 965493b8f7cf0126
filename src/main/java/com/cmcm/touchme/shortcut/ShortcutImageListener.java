/*
 * Loading listener that ShortcutHelper.loadIcon gives to ImageLoader; its completion callback
 * takes no action.
 */
package com.cmcm.touchme.shortcut;

import android.graphics.Bitmap;
import android.view.View;

final class ShortcutImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
