/*
 * compressWidthAndHeight first reads only the picture's size and decodes it at a power-of-two
 * reduction. It then scales the decoded bitmap down into the box and writes it as a JPEG of
 * quality 85 under a new name. A failure at any step returns an empty string instead of throwing.
 */
package com.belvotia.cunli.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before they are uploaded.
 */
public class BitmapTools {

    /**
     * Writes a JPEG copy of the picture at path, scaled to fit within maxWidth x maxHeight (never
     * enlarged), into the folder saveDir.
     *
     * @return the path of the copy, or "" when the picture cannot be read or written
     */
    public static String compressWidthAndHeight(String path, int maxWidth, int maxHeight, String saveDir) {
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return "";
        }
        // Doubles the sample while both halved sides still reach the box, so the decoded picture
        // is never smaller than the box. Example: 4000x3000 into 480x800 stops at 2, because at 4
        // the height 750 is below 800.
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        // The exact fit finishes the job: for the 2000x1500 decode, min(480/2000, 800/1500) = 0.24
        // gives 480x360. A picture already inside the box keeps scale 1 and is not resized.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same object; recycling it in that case would
            // destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(saveDir);
        if (!dir.exists()) {
            // If the folder cannot be made, opening the output stream throws and the method
            // returns an empty string.
            dir.mkdirs();
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name whose only dot comes first whole. The timestamp makes every copy's
        // name new, e.g. IMG_1.png becomes IMG_1_<millis>.jpg.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File out = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs after the return path is computed, so the bitmap is freed on success and on
            // failure while the written file stays.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
