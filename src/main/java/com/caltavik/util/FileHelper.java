/*
 * Resolves the app's storage folders and turns a picked Uri into a file path, copying content Uris
 * into the cache folder.
 */
package com.caltavik.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

	/**
	 * The app's own folder, where its databases and files are kept.
	 */
	public static File getAppPath(Context context) {
		File dir = context.getFilesDir();
		dir.mkdirs();
		return dir;
	}

	/**
	 * 下载的附件目录, 在外部存储上, 以便其他应用打开
	 */
	public static File getAttachmentPath(Context context) {
		// getExternalFilesDir gives null when external storage is not available, so the attachment
		// folder then falls back to the internal files folder.
		File dir = context.getExternalFilesDir("attachment");
		if (dir == null) {
			dir = new File(getAppPath(context), "attachment");
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * 选取的文件的路径: file:的直接取路径, content:的按原文件名复制到缓存目录
	 */
	public static String getPathByUri(Context context, Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// The last path segment is only a fallback name, used when the provider gives no display
		// name.
		String name = uri.getLastPathSegment();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		// A file of the same name already in the cache is overwritten, and each call copies the
		// content again.
		File file = new File(context.getCacheDir(), name);
		InputStream in = context.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		return file.getAbsolutePath();
	}
}
