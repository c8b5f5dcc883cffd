package com.belvotia.cunli.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Takes a photo with the camera app (result 202), picks one from the gallery (result 404) and
 * crops it. The photo and the crop result are written to saveFile.
 */
public class CrameUtils {

    /**
     * Match these codes in onActivityResult to tell camera results from gallery results.
     */
    public static final int REQUEST_CAMERA = 202;
    public static final int REQUEST_ALBUM = 404;

    /** The file the last camera shot or crop was written to. */
    public File saveFile;

    public void camera(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), REQUEST_CAMERA);
    }

    /**
     * The fragment gets the result. Its activity only provides the folder for the file.
     */
    public void camera(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(fragment.getActivity()), REQUEST_CAMERA);
    }

    public void album(Activity activity) {
        // No file is made here. The picked picture comes back as the result's address.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Crops the picture at uri to a square of outputX x outputY; the result goes to saveFile
     * and comes back with requestCode.
     */
    public void cropImage(Activity activity, Uri uri, int outputX, int outputY, int requestCode, boolean returnData) {
        Intent intent = cropIntent(activity, uri, outputX, outputY, returnData);
        // A 1:1 aspect keeps the crop square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like cropImage, but the village background keeps the shape the user chooses.
     */
    public void cropImageVillageBackgroundImg(Activity activity, Uri uri, int outputX, int outputY, int requestCode, boolean returnData) {
        // No aspect extras are set, so the user chooses the shape.
        activity.startActivityForResult(cropIntent(activity, uri, outputX, outputY, returnData), requestCode);
    }

    /**
     * @return the file path behind a file or media address, or null when there is none
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file address already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Reads the DATA column. A missing row or any error gives null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private Intent cameraIntent(Context context) {
        // Every camera or crop call replaces saveFile, so read it before starting the next one.
        saveFile = newFile(context);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture to the file, and the result need
        // not carry the picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        return intent;
    }

    private Intent cropIntent(Context context, Uri uri, int outputX, int outputY, boolean returnData) {
        saveFile = newFile(context);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", returnData);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }

    private File newFile(Context context) {
        // The external cache is null when that storage is unavailable, and the internal cache is
        // used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A time-based name gives each shot or crop its own file.
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
