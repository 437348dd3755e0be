// Replacement of the app's private "frame" helper library (com.scorpio.frame): a file cache with expiry in the
// context's cache folder. Each key is one file: a first line with the expiry time (ms, -1 = never), then the value.
package com.scorpio.frame.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/**
	 * This stub keeps no size or file-count limit and evicts nothing, unlike the library's ACache,
	 * which caps its folder size and removes least recently used files when that cap is reached.
	 */
	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		put(key, value, -1);
	}

	public void put(String key, String value, int saveTime) {
		write(key, value == null ? new byte[0] : value.getBytes(java.nio.charset.StandardCharsets.UTF_8), saveTime);
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			oos.close();
			write(key, bos.toByteArray(), -1);
		} catch (IOException e) {
			LogUtil.Debug("ACache put " + e);
		}
	}

	/** 值不存在或已过期时返回 null */
	public synchronized String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			byte[] all = new byte[(int) f.length()];
			FileInputStream in = new FileInputStream(f);
			int n = 0;
			while (n < all.length) {
				int r = in.read(all, n, all.length - n);
				if (r < 0) break;
				n += r;
			}
			in.close();
			int nl = 0;
			while (nl < n && all[nl] != '\n') nl++;
			long expires = Long.parseLong(new String(all, 0, nl, "UTF-8"));
			if (expires != -1 && System.currentTimeMillis() > expires) {
				f.delete();
				return null;
			}
			return nl >= n ? "" : new String(all, nl + 1, n - nl - 1, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public synchronized boolean remove(String key) {
		return file(key).delete();
	}

	private synchronized void write(String key, byte[] data, int saveTime) {
		long expires = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : -1;
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			out.write((expires + "\n").getBytes("UTF-8"));
			out.write(data);
			out.close();
		} catch (IOException e) {
			LogUtil.Debug("ACache write " + e);
		}
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}
}
