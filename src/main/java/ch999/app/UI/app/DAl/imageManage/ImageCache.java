/*
 * Holds decoded bitmaps in a process-wide LruCache keyed by image URL, through static methods that
 * ImageManage calls. Instance methods handle the avatar PNG files on external storage separately.
 */
package ch999.app.UI.app.DAl.imageManage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存：进程内按图片地址缓存的 Bitmap（ImageManage 用），以及存储卡上的头像文件
 */
public class ImageCache {
	/**
	 * The limit is one eighth of the maximum heap, counted in bytes because sizeOf returns each
	 * bitmap's byte count.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static Bitmap getImage(String key) {
		// LruCache throws on a null key, so the null check makes a lookup with no URL return a
		// miss; putImage has no such guard.
		return key == null ? null : memoryCache.get(key);
	}

	public static void putImage(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	/** 从缓存中去掉这一张 */
	public static void releaseImage(String key) {
		memoryCache.remove(key);
	}

	/** 清空缓存 */
	public static void clear() {
		memoryCache.evictAll();
	}

	/** 头像存为 PNG：isTemp 为 true 时存到 /CH999/Myface/temp/myface.png（待上传），否则 /CH999/Myface/myface.png */
	public void SavefaceImage(Bitmap bitmap, boolean isTemp) {
		File file = new File(Environment.getExternalStorageDirectory() + (isTemp ? "/CH999/Myface/temp/myface.png" : "/CH999/Myface/myface.png"));
		// Creates the Myface folder, and temp under it, if missing, so the FileOutputStream below
		// can open.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读存储卡上的图片，没有时返回 null */
	public Bitmap getbmfromSD(String path) {
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
}
