/*
 * Downloads the attachment of a handled order, described by the Dispose passed as the "dispose"
 * extra, and opens it with another app. download and preview agree on the file only through
 * getResultFile, which builds the same path from the credential, the time and the material name on
 * each call. preview refuses to run until that file exists.
 */
package com.caltavik.activity.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.OrderDetail.Dispose;
import com.caltavik.util.DownloadFileUtil;
import com.caltavik.util.DownloadFileUtil.DownloadCallback;
import com.caltavik.util.FileHelper;

import java.io.File;
import java.io.IOException;

public class ProcessResultActivity extends ZdwBaseActivity {

	private Dispose dispose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dispose = (Dispose) getIntent().getSerializableExtra("dispose");
		setContentView(R.layout.activity_process_result);
		init();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {

	}

	public void preview(View v) {
		File file = getResultFile();
		System.out.println(file.getParentFile().getAbsolutePath());
		// A missing file means no download has started or one failed, since the fail callback
		// deletes it.
		if (!file.exists()) {
			Toast.makeText(this, "尚未下载附件，请先下载", Toast.LENGTH_SHORT).show();
			return;
		}
		String type = "*/*";
		try {
			String fileName = file.getName();
			// The text after the last dot is the extension, so "report.pdf" gives "pdf"; a name
			// without a dot yields the whole name.
			String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			// An extension the map does not know keeps "*/*".
			String known = mime.getMimeTypeFromExtension(prefix);
			if (known != null) {
				type = known;
			}
		} catch (Exception e) {
		}
		Uri path = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, type);
		// If no app can open this type, the toast gives the full path for opening by hand.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "打开失败，请用文件管理打开" + file.getAbsolutePath(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void download(View v) {
		final ProgressDialog dialog = new ProgressDialog(this);
		final File file = getResultFile();
		if (!file.exists()) {
			try {
				// Created empty before the download; a failure deletes it again so preview does
				// not take it for a finished download.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		DownloadFileUtil dfu = new DownloadFileUtil(this,
				dispose.dispose_material, file.getAbsolutePath(),
				new DownloadCallback() {

					@Override
					public void dwonloadBegin(long maxLen) {
						dialog.show();
					}

					@Override
					public void downloading(int progress) {

					}

					@Override
					public void downloadSuccess(File file) {
						dialog.dismiss();
						Toast.makeText(ProcessResultActivity.this,
								"下载成功，点击预览打开", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void downloadFail() {
						dialog.dismiss();
						file.delete();
						Toast.makeText(ProcessResultActivity.this, "下载失败，请重新尝试",
								Toast.LENGTH_SHORT).show();
					}
				});
		dfu.download();
	}

	private File getResultFile() {
		// Needs a credential of at least five characters, or substring throws.
		String fileName = UserPreferences.getInstance()
				.getCredential(ProcessResultActivity.this).substring(0, 5)
				+ dispose.time + dispose.dispose_material_name;
		File file = FileHelper.getAttachmentPath(this);
		File result = new File(file, fileName);
		try {
			String base = file.getCanonicalPath();
			// A name that resolves outside the attachment directory, such as one with "../", has
			// its slashes turned into underscores, so "a/../../b" becomes "a_.._.._b" inside it; a
			// failed canonical lookup falls back the same way.
			if (!result.getCanonicalPath().startsWith(base + File.separator)) {
				result = new File(file, fileName.replace('/', '_').replace(
						'\\', '_'));
			}
		} catch (IOException e) {
			result = new File(file, fileName.replace('/', '_').replace('\\',
					'_'));
		}
		return result;
	}
}
