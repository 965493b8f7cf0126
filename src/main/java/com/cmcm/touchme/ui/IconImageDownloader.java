/*
 * Extends the Universal Image Loader downloader with icon URI schemes, matched by prefix without
 * regard to case. package_icon lists packages or drawables, activity_icon names one package and
 * activity, custom hands the URI to a caller's provider and processor, and file_hash is rewritten
 * into a file URI; any other URI goes to the base class. The collected bitmaps are combined by the
 * processor passed as the load's extra, or else the first one is taken, and the result is returned
 * as an in-memory PNG stream. Exceptions inside the three icon loaders give a null stream, but
 * out-of-memory errors propagate.
 */
package com.cmcm.touchme.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.cmcm.touchme.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Download image from file system, installed application or system drawable resource.
 *
 */
public class IconImageDownloader extends BaseImageDownloader {
    public IconImageDownloader(final Context aContext) {
        super(aContext);
    }

    private boolean startsWithPrefix(String url, String prefix) {
        return url.toLowerCase(Locale.US).startsWith(prefix);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String url, Object extra) throws IOException {
        if (startsWithPrefix(url, "package_icon")) {
            return loadPackageIcon(url, extra);
        } else if (startsWithPrefix(url, "activity_icon")) {
            return loadActivityIcon(url, extra);
        } else if (startsWithPrefix(url, "custom")) {
            return loadCustomIcon(url, extra);
        } else if (startsWithPrefix(url, "file_hash")) {
            return super.getStreamFromFile(buildFileKey(url), extra);
        } else {
            return super.getStreamFromOtherSource(url, extra);
        }
    }

    private String buildFileKey(String url) {
        final int tagIndex = url.indexOf("#");
        final String fileKey = "file" + url.substring(
                "file_hash".length(),
                tagIndex == -1 ? url.length() : tagIndex);
        return fileKey;
    }

    private InputStream loadActivityIcon(String url, Object extra) {
        try {
            final int startIndex = url.indexOf("//") + 2;
            final int seperator = url.indexOf("-");
            final String activityName = url.substring(seperator + 1, url.length());
            final String packageName = url.substring(startIndex, seperator);

            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
            Bitmap bitmap = null;
            bitmap = loadInstalledIconByComponent(context, packageName, activityName);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
            Bitmap target = null;
            if (extra != null) {
                target = ((BitmapProcessor) extra).process(url, bitmaps);
            } else {
                // With no extra and no icon found, get(0) throws, and the catch below turns that
                // into a null stream.
                target = bitmaps.get(0);
            }
            if (target != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                target.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, os);
                return new ByteArrayInputStream(os.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private InputStream loadPackageIcon(String url, Object extra) {
        // entries after "//" are separated by ';', an optional '#' ends the list
        try {
            final int startIndex = url.indexOf("//") + 2;
            final int lastIndex = url.indexOf("#");
            String[] packageNames = null;
            if (lastIndex != -1) {
                packageNames = url.substring(startIndex, lastIndex).split(";");
            } else {
                packageNames = url.substring(startIndex).split(";");
            }
            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
            for (String packageName : packageNames) {
                if (packageName == null || TextUtils.isEmpty(packageName)) {
                    continue;
                }
                Bitmap bitmap = null;
                if (packageName.startsWith("drawable")) {
                    bitmap = BitmapFactory.decodeStream(getStreamFromDrawable(packageName, extra));
                } else {
                    bitmap = loadInstalledIconByPackage(context, packageName);
                }
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
            Bitmap target = null;
            if (extra != null) {
                target = ((BitmapProcessor) extra).process(url, bitmaps);
            } else {
                target = bitmaps.get(0);
            }
            if (target != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                target.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, os);
                return new ByteArrayInputStream(os.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs an IconLoaderBundle as extra. Without one, or when the provider or processor throws or
     * the processor returns null, the result is null.
     */
    private InputStream loadCustomIcon(String url, Object extra) {
        if (extra != null) {
            try {
                IconLoaderBundle bundle = (IconLoaderBundle) extra;
                List<Bitmap> bitmaps = bundle.listProvider.getBitmaps(url);
                Bitmap target = bundle.bitmapProcessor.process(url, bitmaps);
                if (target != null) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    target.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, os);
                    return new ByteArrayInputStream(os.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Prefers the activity's own icon; any exception there falls back to the package icon.
     */
    private Bitmap loadInstalledIconByComponent(final Context context, final String packageName, final String activityName) {
        Bitmap bitmap = null;
        try {
            bitmap = loadComponentBitmap(new ComponentName(packageName, activityName));
        } catch (Exception e) {
            bitmap = loadInstalledIconByPackage(context, packageName);
        }
        return bitmap;
    }

    /**
     * Ordinary failures are logged and give null. An out-of-memory error is rethrown as a new one
     * whose message names the package and its APK file size in bytes, or -1 when that lookup
     * fails.
     */
    private Bitmap loadInstalledIconByPackage(final Context context, final String packageName) {
        Bitmap bitmap = null;
        try {
            bitmap = loadPackageBitmap(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            long size = -1;
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                size = new File(appInfo.publicSourceDir).length();
            } catch (Throwable ignored) {
            }
            // An Error is not an Exception, so this escapes the Exception catches in
            // loadPackageIcon and loadActivityIcon.
            OutOfMemoryError err = new OutOfMemoryError("Load Installed Icon: " + packageName + " - size:" + size);
            throw err;
        }

        return bitmap;
    }

    /**
     * Returns a BitmapDrawable's own bitmap; any other drawable is drawn onto a new ARGB_8888
     * bitmap at its intrinsic size. A drawable with no intrinsic size reports -1, and createBitmap
     * then throws, as does a null drawable.
     */
    private Bitmap loadComponentBitmap(final ComponentName componentName) {
        Drawable drawable = AppUtils.getActivityIcon(componentName);
        Bitmap target = null;
        if (drawable instanceof BitmapDrawable) {
            target = ((BitmapDrawable) drawable).getBitmap();
        } else {
            target = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return target;
    }

    /**
     * Does the same conversion as loadComponentBitmap, for the application icon of a package.
     */
    private Bitmap loadPackageBitmap(final String packageName) {
        Drawable drawable = AppUtils.getAppIcon(packageName);
        Bitmap target = null;
        if (drawable instanceof BitmapDrawable) {
            target = ((BitmapDrawable) drawable).getBitmap();
        } else {
            target = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return target;
    }
}
