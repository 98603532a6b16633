/*
 * Opens the dialer with a number filled in, so the user still places the call; the number is
 * trimmed before the tel: URI is built.
 */
package com.caltavik.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemFunc {

	/**
	 * Opens the dialer with the number.
	 */
	public static void callPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
		// Lets a context that is not an activity, such as the application, start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
