// Replacement of the app's private "frame" helper library (com.scorpio.frame): clears the app's internal cache folder.
package com.scorpio.frame.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
	public static void cleanInternalCache(Context context) {
		delete(context.getCacheDir(), false);
	}

	private static void delete(File dir, boolean self) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f, true);
			}
		}
		if (self) {
			dir.delete();
		}
	}
}
