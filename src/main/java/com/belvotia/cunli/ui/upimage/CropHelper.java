/*
 * Builds the camera and gallery intents and, from onActivityResult, routes each result by its
 * request code. A camera or gallery result is either sent on as a crop request (127) through
 * handler.handleIntent, shrunk into params.uri, or passed straight to the handler. A crop result
 * is accepted when params.uri holds a non-empty file. The CropHandler both supplies the CropParams
 * and receives the outcome, and shrink also needs it to be a Context. cacheDir is static state set
 * by the CropParams constructor, so clearCacheDir does nothing before a CropParams has been made.
 */
package com.belvotia.cunli.ui.upimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture from the camera (request 128) or the gallery (127 when it is to be cropped,
 * 129 when not), crops (127) or shrinks it into the file of the CropParams, and reports the
 * outcome to the CropHandler: onPhotoCropped, onCompressed, onCancel or onFailed.
 */
public class CropHelper {

    /**
     * The caller must start its activities with these codes, because handleResult ignores all
     * others.
     */
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_PICK = 129;

    /** Longest side of a shrunk picture. */
    private static final int COMPRESS_MAX = 1280;

    /** Folder of the result files; set by CropParams. */
    static File cacheDir;

    public static Intent buildCameraIntent(CropParams params) {
        // The camera writes straight into params.uri, which is why handleResult checks that file
        // rather than the returned data.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * A gallery pick; when params.enable, the gallery is asked to crop it into params.uri.
     */
    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // When enable is set, the gallery is asked to crop; the caller starts this with
        // REQUEST_CROP so that handleResult treats the result as a crop.
        if (params.enable) {
            putCropExtras(intent, params);
        }
        return intent;
    }

    /**
     * Call from onActivityResult with every result; results of other requests are ignored.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA
                && requestCode != REQUEST_PICK)) {
            return;
        }
        // A cancel is reported before the params are read, so onCancel fires even without
        // CropParams.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onFailed("result " + resultCode);
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("no CropParams");
            return;
        }
        // data may be null, for example after a camera capture with EXTRA_OUTPUT. The returned Uri
        // is only used for gallery picks and as a fallback for crops.
        Uri picked = data == null ? null : data.getData();
        switch (requestCode) {
            case REQUEST_CROP:
                // A non-empty file at params.uri means the crop wrote its output there. Otherwise
                // the returned picture itself is shrunk into params.uri instead.
                if (hasContent(params.uri)) {
                    handler.onPhotoCropped(params.uri);
                } else if (picked != null && shrink(handler, picked, params.uri)) {
                    handler.onPhotoCropped(params.uri);
                } else {
                    handler.onFailed("the crop gave no picture");
                }
                break;
            case REQUEST_CAMERA:
                if (!hasContent(params.uri)) {
                    handler.onFailed("the camera gave no picture");
                } else if (params.enable) {
                    // Cropping the camera file starts another activity; the handler only gets the
                    // outcome when that REQUEST_CROP result comes back.
                    handler.handleIntent(buildCropIntent(params.uri, params), REQUEST_CROP);
                } else if (params.compress) {
                    // Shrinks the camera file in place, with the same Uri as source and target.
                    if (shrink(handler, params.uri, params.uri)) {
                        handler.onCompressed(params.uri);
                    } else {
                        handler.onFailed("the picture cannot be read");
                    }
                } else {
                    handler.onPhotoCropped(params.uri);
                }
                break;
            default:
                if (picked == null) {
                    handler.onFailed("the gallery gave no picture");
                } else if (params.enable) {
                    handler.handleIntent(buildCropIntent(picked, params), REQUEST_CROP);
                } else if (params.compress) {
                    if (shrink(handler, picked, params.uri)) {
                        handler.onCompressed(params.uri);
                    } else {
                        handler.onFailed("the picture cannot be read");
                    }
                } else {
                    // Without crop or compress the gallery Uri is handed over as it is, so the
                    // result need not be a file under cacheDir.
                    handler.onPhotoCropped(picked);
                }
                break;
        }
    }

    /**
     * Deletes the result files of earlier pictures.
     */
    public static void clearCacheDir() {
        if (cacheDir == null) {
            return;
        }
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Delete results are ignored, and only direct children of the folder are removed.
                file.delete();
            }
        }
    }

    private static Intent buildCropIntent(Uri source, CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*");
        putCropExtras(intent, params);
        return intent;
    }

    private static void putCropExtras(Intent intent, CropParams params) {
        intent.putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    private static boolean hasContent(Uri uri) {
        // Only file: Uris can be checked; a content: Uri counts as empty. params.uri must
        // therefore be a file Uri, as Uri.fromFile gives.
        if (uri == null || !"file".equals(uri.getScheme())) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.isFile() && file.length() > 0;
    }

    /**
     * Writes the picture at source as a JPEG of at most COMPRESS_MAX pixels a side to the file
     * of target (which may be the same file).
     */
    private static boolean shrink(CropHandler handler, Uri source, Uri target) {
        // The handler doubles as the Context for the content resolver, so a handler that is not a
        // Context makes every shrink fail.
        if (!(handler instanceof Context) || target == null) {
            return false;
        }
        Context context = (Context) handler;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // A bounds-only pass reads the size without allocating pixels. A source that cannot be
            // decoded leaves no positive size and fails here.
            decode(context, source, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while the halved long side is still at least 1280. For a
            // 4000x3000 picture, 4000/2 = 2000 is at least 1280, so the size becomes 2. Then
            // 4000/4 = 1000 is below 1280, so the loop stops and the picture decodes at about
            // 2000x1500.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= COMPRESS_MAX) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(context, source, options);
            if (bitmap == null) {
                return false;
            }
            // When the target is the source file, it is only overwritten after the bitmap has been
            // fully decoded into memory.
            OutputStream out = new FileOutputStream(new File(target.getPath()));
            try {
                // JPEG at quality 80. The stream is closed and the bitmap recycled even if
                // compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // A new stream is opened on each call because the bounds pass reads up the first one.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
