/*
 * Image-loading listener attached to each app icon request in AppShortcutItem.bindHolder; it keeps
 * a reference to the item it was made for.
 */
package com.cmcm.touchme.shortcut.item;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AppIconListener extends SimpleImageLoadingListener {

    final AppShortcutItem item;

    AppIconListener(AppShortcutItem item) {
        this.item = item;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Nothing to do once the icon has loaded.
    }
}
