/*
 * Bitmap scaling helpers along with cache size limits. zoomImgForW applies one ratio so the result
 * has the requested width and keeps the original on bad input. zoomImgForWidth picks its ratios
 * from upload or display mode and recycles the source once a new bitmap is produced.
 */
package com.android.xnassistant.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ImageUtil {
	public static final String TAG = "ImageUtil";
	// 列表缓存阈值100M
	public static final int IMAGE_CACHE_MAX_SIZE = 100 * 1024 * 1024;
	// 列表缓存清除阈值50M
	public static final long IMAGE_CLEAR_LIMIT = 50 * 1024 * 1024;
	public static final int CACHE_MAX_FILE_COUNT = 30;// 本地缓存的最大文件个数

	/**
	 * Reads a declared int field of ImageView from object by reflection. The value is kept only
	 * when it lies between 1 and Integer.MAX_VALUE minus 1, and any failure, such as a missing
	 * field, yields 0.
	 */
	private static int getFieldValue(Object object, String fieldName) {
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(object);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
			}
		} catch (Exception e) {
			;
		}
		return value;
	}

	public static Bitmap zoomImgForW(Bitmap bm, int imgWid) {
		if (null == bm)
			return null;

		int width = bm.getWidth();
		int height = bm.getHeight();

		if (width <= 0 || height <= 0 || imgWid <= 0)
			return bm;
		// 计算宽高缩放率
		float scaleWidth = ((float) imgWid) / width;
		// Using the same ratio on both axes keeps the aspect ratio: a 400x300 bitmap with imgWid
		// 200 gives 0.5 and a 200x150 result.
		float scaleHeight = scaleWidth;

		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// If createBitmap throws IllegalArgumentException, the unscaled input is returned; this
		// method never recycles the source.
		try {
			// 创建新的图片
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		} catch (IllegalArgumentException e) {
			// Invalid arguments, return the origin bm
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * 上传或者显示图片时按比例缩放图片。
	 * 当 isphoto=true时表示上传：横图按高度缩放到newWidth，其余按宽度缩放到newWidth；
	 * false表示显示，按scaledWidth、scaledHeight缩放。
	 * 
	 * @param bm
	 * @param newWidth
	 * @param isphoto
	 * @return
	 */
	public static Bitmap zoomImgForWidth(Bitmap bm, int newWidth,
			boolean isphoto, float scaledWidth, float scaledHeight) {
		// 目标宽度
		int ScaledWidth = newWidth;
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float ScaleWidth = 0;
		float ScaleHeight = 0;

		Matrix matrix = new Matrix();
		if (isphoto) {// 代表是上传
			// Upload mode returns early when the width already equals the target, even for a
			// landscape image whose height differs.
			if (ScaledWidth == width)
				return bm;
			// Landscape images scale so the height reaches the target: 800x600 with newWidth 300
			// gives 300/600 = 0.5 and a 400x300 result.
			if (height < width) {// 横图按高度缩放
				if (ScaledWidth == height) {
					return bm;
				}

				ScaleWidth = ((float) ScaledWidth) / height;

				ScaleHeight = ScaleWidth;

			} else if (height == width) {
				// For a square image both ratios are equal to newWidth divided by the side.
				ScaleWidth = ((float) ScaledWidth) / width;
				ScaleHeight = ((float) ScaledWidth) / height;
			} else {
				ScaleWidth = ((float) ScaledWidth) / width;
				ScaleHeight = ScaleWidth;
			}

		} else {// 代表是显示
			// Display mode ignores newWidth and applies the caller's scaledWidth and scaledHeight
			// factors.
			ScaleWidth = scaledWidth;
			ScaleHeight = scaledHeight;
		}
		// 取得想要缩放的matrix参数
		matrix.postScale(ScaleWidth, ScaleHeight); // 产生缩放后的Bitmap对象
		Bitmap resizeBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, true);
		// The input is recycled as soon as a distinct bitmap exists, so callers must use only the
		// returned bitmap afterwards.
		if (bm != resizeBitmap && !bm.isRecycled()) {
			bm.recycle();
		}
		bm = resizeBitmap;

		return bm;
	}
}
