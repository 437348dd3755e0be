/*
 * Loads a network image off the main thread and always reports the result on the main thread
 * through Callback. It checks, in order, the application's picture setting, the in-memory
 * ImageCache, and then the network. All instances share one three-thread pool and one main
 * Handler. A failed or skipped load arrives as what 0 with a null bitmap.
 */
package ch999.app.UI.app.BLL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import ch999.app.UI.app.DAl.imageManage.ImageCache;
import ch999.app.UI.common.Ch999Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按地址取网络图片：在后台线程下载、按要求的大小缩小后在主线程回调；isCache 为 true 时经过 ImageCache；
 * 应用的图片设置关闭（无图模式）时不下载，回调 what 为 0
 */
public class ImageManage {
	/**
	 * Static, so at most three downloads run at once across every ImageManage instance.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context app;

	public ImageManage(Context context) {
		// Keeping the application context means a pending download does not hold onto an Activity.
		app = context.getApplicationContext();
	}

	/**
	 * width、height 大于 0 时按 2 的倍数缩小，直到再缩就小于这个大小；为 0 时取原图
	 */
	public void GetImage(final String imageUrl, final int width, final int height, final boolean isCache, final Callback callback) {
		// The check only applies when the application object is a Ch999Application; otherwise
		// images always load.
		if (app instanceof Ch999Application && !((Ch999Application) app).isPicture()) {
			post(callback, null, imageUrl);
			return;
		}
		// A cache hit is still delivered through post, so the callback never runs inline within
		// GetImage.
		final Bitmap cached = isCache ? ImageCache.getImage(imageUrl) : null;
		if (cached != null) {
			post(callback, cached, imageUrl);
			return;
		}
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = load(imageUrl, width, height);
				// Only decoded bitmaps are cached; failures are not, so the next request for that
				// URL tries again.
				if (bitmap != null && isCache)
					ImageCache.putImage(imageUrl, bitmap);
				post(callback, bitmap, imageUrl);
			}
		});
	}

	/** 清空图片缓存 */
	public void clearImageCache() {
		ImageCache.clear();
	}

	private static void post(final Callback callback, final Bitmap bitmap, final String imageUrl) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.CallbackFunction(bitmap == null ? 0 : 1, bitmap, imageUrl);
			}
		});
	}

	/**
	 * Reads the whole response into memory, measures the image with a bounds-only decode, then
	 * decodes again with a power-of-two inSampleSize. For a 1600x1200 image and a 400x300 request,
	 * sample goes 1, 2, 4 and stops because 1600/8 is below 400, giving a 400x300 bitmap.
	 */
	private static Bitmap load(String imageUrl, int width, int height) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
				sample *= 2;
			// A fresh Options object clears inJustDecodeBounds; reusing the old one would return
			// no pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			// decodeByteArray can also return null for data it cannot decode, which the caller
			// reports as what 0 just like this branch.
			return null;
		}
	}
}
