/*
 * Uploads one local file on a new thread and posts the outcome to UploadFileCallback on the main
 * thread. put sends the raw bytes as a POST body to the upload address with a name query
 * parameter, then reads the JSON answer; success means code 0 with a data.url. Any exception, or
 * an answer without that url, reaches the callback as false with a null url.
 */
package com.caltavik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltavik.request.BaseRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 上传文件到文件存储服务, 在主线程回调文件的公开地址. The storage service takes the file's bytes as
 * the body of a POST to common/upload?name=… and answers {"data":{"url":…}}.
 */
public class QiuniuUtil {

	private static final String UPLOAD_URL = "http://203.0.113.10/zdwapi/common/upload";

	public enum UploadType {
		IMAGE, FILE
	}

	public interface UploadFileCallback {
		public void uploadResult(boolean success, String url);
	}

	private String path;
	private UploadType type;
	private UploadFileCallback callback;
	private Handler handler = new Handler(Looper.getMainLooper());

	public QiuniuUtil(Context context, String path, UploadType type,
			UploadFileCallback callback) {
		this.path = path;
		this.type = type;
		this.callback = callback;
	}

	public void upload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = null;
				try {
					url = put();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A final copy is needed for the inner Runnable, since url is assigned inside the
				// try.
				final String result = url;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.uploadResult(result != null, result);
					}
				});
			}
		}).start();
	}

	/** 上传, 返回文件地址; 失败时为null */
	private String put() throws Exception {
		File file = new File(path);
		// The type's lowercase name is prefixed, so an IMAGE upload of photo.jpg is named
		// image-photo.jpg before URL encoding.
		String name = type.name().toLowerCase(Locale.US) + "-" + file.getName();
		HttpURLConnection conn = (HttpURLConnection) new URL(BaseRequest.serverUrl(UPLOAD_URL)
				+ "?name=" + URLEncoder.encode(name, "UTF-8")).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		OutputStream out = conn.getOutputStream();
		copy(new FileInputStream(file), out);
		out.close();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// HttpURLConnection's getInputStream throws for error statuses, which ends in the failure
		// callback.
		copy(conn.getInputStream(), answer);
		conn.disconnect();
		JSONObject obj = new JSONObject(answer.toString("UTF-8"));
		JSONObject data = obj.optJSONObject("data");
		// optString with a null fallback keeps a missing url null rather than an empty string.
		return obj.optInt("code") == 0 && data != null ? data.optString("url", null) : null;
	}

	/**
	 * Closes only the input stream; the caller closes the output.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
