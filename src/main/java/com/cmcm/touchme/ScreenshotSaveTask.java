/*
 * Runs after the mirror delay and turns the newest frame of the mirrored display into a PNG under
 * the public Pictures/Screenshots folder. It then registers the file with MediaStore and posts the
 * screenshot notification and toast. The reader and projection it is given are owned here: both
 * exits close the reader, stop the projection and re-enable the bubble. Below Lollipop it does
 * nothing.
 */
package com.cmcm.touchme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.cmcm.touchme.util.IoUtils;
import com.cmcm.touchme.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

class ScreenshotSaveTask implements Runnable {

    final AppSettings helper;

    final ImageReader reader;

    final Context context;

    final MediaProjection projection;

    ScreenshotSaveTask(AppSettings helper, ImageReader reader, Context context, MediaProjection projection) {
        this.helper = helper;
        this.reader = reader;
        this.context = context;
        this.projection = projection;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        FileOutputStream file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Names use the shared yyyyMMdd-HHmmss stamp, so two captures in the same second get
            // the same name and the later one overwrites the earlier.
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.
                    DIRECTORY_PICTURES).getPath() + "/Screenshots/";
            File savePic = new File(savePath + "Screenshot_" + AppSettings.dateFormat.
                    format(new Date()) + ".png");
            // A folder that can't be made shows up later as an IOException when the file is
            // created.
            if (!new File(savePath).exists()) {
                new File(savePath).mkdirs();
            }
            Image image;
            try {
                // Takes the newest buffered frame; it returns null when no frame has arrived yet.
                image = reader.acquireLatestImage();
            } catch (UnsupportedOperationException uoe) {
                image = null;
            }
            // No frame was ready, or none can be taken: the capture ends here.
            if (image == null) {
                IoUtils.closeQuietly(reader);
                projection.stop();
                TouchMeBubblesManager.getInstance().setBubbleEnabled(true);
                return;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            // Rows can be padded past width times pixel stride, e.g. width 1080, pixel stride 4
            // and row stride 4352 give 4352/4 - 1080 = 8 pixels of padding per row.
            int pixelStride = planes[0].getPixelStride();
            // align the row stride for this image
            int rowPadding = planes[0].getRowStride() / pixelStride - width;
            // create bitmap
            Bitmap paddedBitmap = Bitmap.createBitmap(width + rowPadding, height, Bitmap.Config.ARGB_8888);
            // With the padded width each bitmap row matches one buffer row, e.g. 1088 pixels wide,
            // so the copy lines up; the crop below then drops the extra columns.
            paddedBitmap.copyPixelsFromBuffer(buffer);
            // crop away the row padding
            bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, width, height);
            // The image goes back to the reader as soon as its pixels are copied.
            IoUtils.closeQuietly(image);

            if (bitmap != null) {
                try {
                    if (!savePic.exists()) {
                        savePic.createNewFile();
                    }
                    file = new FileOutputStream(savePic);
                    if (file != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
                        file.flush();
                        // insert media
                        long dateTaken = System.currentTimeMillis();
                        // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED
                        // are in seconds, hence the division.
                        long dateInSeconds = dateTaken / 1000;
                        ContentValues values = new ContentValues();
                        ContentResolver resolver = context.getContentResolver();
                        values.put(MediaStore.Images.ImageColumns.DATA, savePic.getPath());
                        values.put(MediaStore.Images.ImageColumns.TITLE, savePic.getName());
                        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, savePic.getName());
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
                        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateInSeconds);
                        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateInSeconds);
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                        values.put(MediaStore.MediaColumns.WIDTH, width);
                        values.put(MediaStore.MediaColumns.HEIGHT, height);
                        // Read after flush, so it is the length of the PNG just written.
                        values.put(MediaStore.MediaColumns.SIZE, savePic.length());
                        // insert may return null; showScreenshotNotification then only logs, while
                        // the toast still shows.
                        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        AppSettings.showScreenshotNotification(context, uri, bitmap);

                        ToastUtils.showToast(context.getString(R.string.screen_shot_is_done));
                    }
                } catch (IOException e) {
                    savePic.delete();
                } finally {
                    // On a write error no notification or toast is shown and the partial file is
                    // deleted, but the cleanup below still runs.
                    IoUtils.closeQuietly(file);
                }
                // Frees the cropped bitmap's pixels once the save has finished, whether or not the
                // write succeeded.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            // Same cleanup as the no-frame path above, reached after both success and write
            // failure.
            IoUtils.closeQuietly(reader);
            projection.stop();
            // enable touch me popup
            TouchMeBubblesManager.getInstance().setBubbleEnabled(true);
        }
    }
}
