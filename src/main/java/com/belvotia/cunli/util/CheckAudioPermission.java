/*
 * Reports whether RECORD_AUDIO is currently granted; the private constructor leaves only the
 * static check.
 */
package com.belvotia.cunli.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 录音前检查录音权限。
 */
public class CheckAudioPermission {

	private CheckAudioPermission() {
	}

	/** @return whether the app may record audio */
	public static boolean isHasPermission(Context context) {
		// Only reads the current state; it never asks the user for the permission.
		return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;
	}
}
