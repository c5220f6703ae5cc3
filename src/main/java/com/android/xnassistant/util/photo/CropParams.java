/*
 * Building one creates CropHelper's cache folder along with any missing parents; mkdirs does
 * nothing when the folder already exists.
 */
package com.android.xnassistant.util.photo;

import android.content.Context;

/**
 * 拍照、选图的参数，创建时准备好缓存目录
 */
public class CropParams {

	public CropParams(Context context) {
		CropHelper.CROP_CACHE_FOLDER.mkdirs();
	}
}
