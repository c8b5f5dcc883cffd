/*
 * Path of the epub cache folder on external storage.
 */
package com.ralrotix.epubreaderlib.utils;

import android.os.Environment;

/**
 * 配置类
 * 
 *
 */
public class AppConfig {

	public static String EpubCacheFolder = Environment
			.getExternalStorageDirectory() + "/cunli/epub/";
}
