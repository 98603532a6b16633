// Stand-in for the Umeng update SDK's UmengUpdateAgent (not served by any registry; the update
// service can't be had): every check answers that there is no update (UpdateStatus.No) to the
// listener set before it, once.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener sListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		UmengUpdateListener listener = sListener;
		sListener = null;
		if (listener != null) {
			listener.onUpdateReturned(UpdateStatus.No, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context).setMessage("发现新版本").setPositiveButton("确定", null).show();
	}
}
