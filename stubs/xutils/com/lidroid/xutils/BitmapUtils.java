// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: shows a picture from the
// net in an ImageView, with a memory and a disk cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike xUtils, this stub ignores its Context, decodes each picture at full size, and keeps a
 * disk cache with no size limit, one file per URL named by the hex of its hash code.
 */
public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final File diskCacheDir;
	private final LruCache<String, Bitmap> memoryCache;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
		diskCacheDir = new File(diskCachePath);
		memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	/** A recycled row may be handed a new address before the old picture arrives: the last one wins. */
	public void display(final ImageView imageView, final String url) {
		imageView.setTag(url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(loadingImage);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(imageView.getTag())) {
							return;
						}
						if (bitmap == null) {
							imageView.setImageResource(loadFailedImage);
						} else {
							memoryCache.put(url, bitmap);
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		File file = new File(diskCacheDir, Integer.toHexString(url.hashCode()));
		try {
			byte[] bytes;
			if (file.exists()) {
				bytes = HttpUtils.readBytes(new FileInputStream(file));
			} else {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				try {
					bytes = HttpUtils.readBytes(connection.getInputStream());
				} finally {
					connection.disconnect();
				}
				if (diskCacheDir.isDirectory() || diskCacheDir.mkdirs()) {
					FileOutputStream out = new FileOutputStream(file);
					out.write(bytes);
					out.close();
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = bitmapConfig;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (IOException e) {
			return null;
		}
	}
}
