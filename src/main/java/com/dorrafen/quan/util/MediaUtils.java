/*
 * Static helpers for media picked or recorded on the device: turning a picked URI into a file
 * path, naming a new video file, making a scaled video thumbnail, and formatting sizes and numbers
 * for display. Formatting uses Locale.US. No state is kept between calls.
 */
package com.dorrafen.quan.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {

    /**
     * The file behind a picked URI: a file: URI's path, the media store's path of a content: URI,
     * or else a copy of its content in the cache.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content URI is asked for its DATA column; a missing cursor, an empty result or a null
        // value all fall through to copying.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // The copy is named by the current millisecond, and nothing here removes it, so it stays
        // in the cache directory for the caller.
        File copy = new File(context.getCacheDir(), "media-" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Bytes are copied until read signals the end of the stream; try-with-resources closes
            // both streams even when a read or write throws.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getAbsolutePath();
    }

    /**
     * A new file for a recording, in the app's movies folder that the FileProvider shares.
     */
    public static File createVideoFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            // Without external storage, the folder falls back to a Movies folder under the
            // internal files directory.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        dir.mkdirs();
        // Names have second resolution, so two calls within the same second return the same file.
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return new File(dir, name);
    }

    public static Bitmap createVideoThumbnail(String path, int width, int height, int kind) {
        // A video that yields no frame gives null; otherwise the frame is scaled and
        // center-cropped to width by height.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * 1536 → "1.5KB".
     */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB: 3 * 1024^3 gives
        // "3.0GB", and larger values stay in GB, such as 2^41 giving "2048.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes print as the whole number without a decimal, such as 500 giving "500B".
        return unit == 0 ? size + units[0] : String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * 12.345 → "12.3".
     */
    public static String formatFloat(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
