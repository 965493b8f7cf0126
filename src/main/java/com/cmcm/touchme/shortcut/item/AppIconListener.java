package com.cmcm.touchme.shortcut.item;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.f.c;

/**
 * Callback passed to the icon loader for app rows. It keeps a reference to its item but takes no
 * action on completion.
 */
class AppIconListener extends c {

    final AppShortcutItem item;

    AppIconListener(AppShortcutItem item) {
        this.item = item;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Nothing to do once the icon has loaded.
    }
}
