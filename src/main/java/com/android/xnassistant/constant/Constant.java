/*
 * Image cache settings used to build BitmapUtils: a disk folder under the picture path and a
 * memory budget.
 */
package com.android.xnassistant.constant;

import com.android.xnassistant.util.Constants;

public class Constant {

	/** 图片的文件缓存目录 */
	public static final String DISK_CACHE_PATH = Constants.PIC_PATH + "/" + Constants.PIC_CACHE_NAME;

	/** 图片的内存缓存大小：可用内存的八分之一 */
	public static final int MAX_MEMORY_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);
}
