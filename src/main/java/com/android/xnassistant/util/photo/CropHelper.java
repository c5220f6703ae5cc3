/*
 * Keeps the folder crop under external storage for photos taken or picked, and empties it on
 * request.
 */
package com.android.xnassistant.util.photo;

import android.os.Environment;

import java.io.File;

/**
 * 网页上传图片时拍照、选图的缓存
 */
public class CropHelper {

	/** 拍照、选图的缓存目录 */
	public static final File CROP_CACHE_FOLDER = new File(Environment.getExternalStorageDirectory(), "crop");

	/** 清空缓存目录 */
	public static void clearCacheDir() {
		File[] files = CROP_CACHE_FOLDER.listFiles();
		// listFiles gives null when the folder is missing or unreadable, and then there is nothing
		// to delete.
		if (files != null) {
			for (File file : files) {
				// Only direct children are removed; delete leaves a non-empty subfolder in place.
				file.delete();
			}
		}
	}
}
