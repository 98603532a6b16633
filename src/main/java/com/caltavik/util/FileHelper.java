package com.caltavik.util;

import android.content.Context;

import java.io.File;

public class FileHelper {

	/**
	 * The app's own folder, where its databases and files are kept.
	 */
	public static File getAppPath(Context context) {
		File dir = context.getFilesDir();
		dir.mkdirs();
		return dir;
	}
}
