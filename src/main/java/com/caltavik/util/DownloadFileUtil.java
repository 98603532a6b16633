/*
 * Downloads one URL to a file on a new thread and reports back through DownloadCallback on the
 * main thread, using a Handler on the main looper. The calls arrive as dwonloadBegin, then
 * downloading for each chunk read, then downloadSuccess. Any exception, including a non-200
 * status, posts downloadFail instead, possibly after dwonloadBegin and some progress.
 */
package com.caltavik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定路径, 在主线程回调开始, 进度(百分比), 成功和失败
 */
public class DownloadFileUtil {

	private String url;
	private String savePath;
	private DownloadCallback callback;
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadFileUtil(Context context, String url, String savePath,
			DownloadCallback callback) {
		this.url = url;
		this.savePath = savePath;
		this.callback = callback;
	}

	public void download() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Any status other than 200 is turned into an exception so that it lands in
					// the failure path.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IllegalStateException("HTTP " + conn.getResponseCode());
					}
					// getContentLength is -1 when the server sends no length, which the progress
					// step below turns into 0.
					final long maxLen = conn.getContentLength();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.dwonloadBegin(maxLen);
						}
					});
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(savePath);
					byte[] buffer = new byte[8192];
					long len = 0;
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						len += n;
						// Computed in long so large files do not overflow; 2,500,000 of 10,000,000
						// bytes gives 25.
						final int progress = maxLen > 0 ? (int) (len * 100 / maxLen) : 0;
						// There is one post per 8 KB read, so the same percentage can arrive
						// several times.
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.downloading(progress);
							}
						});
					}
					in.close();
					out.close();
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.downloadSuccess(new File(savePath));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.downloadFail();
						}
					});
				}
			}
		}).start();
	}

	public interface DownloadCallback {
		public void dwonloadBegin(long maxLen);

		public void downloading(int progress);

		public void downloadSuccess(File file);

		public void downloadFail();
	}
}
