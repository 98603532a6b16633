/*
 * Small static checks and measurements: validating a mobile number, summing a list's row heights,
 * and reading the app's version name.
 */
package com.caltavik.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CommonUtil {

	/**
	 * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
	 */
	public static boolean isPhone(String mobile) {
		// A null input gives false, as does any number whose second digit is 0, 1 or 2.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * The height that shows every row of the list, dividers included.
	 */
	public static int getListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Passing UNSPECIFIED as the spec lets each row take its natural height; three
			// 40-pixel rows with 1-pixel dividers give 120 + 2 = 122.
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}

	public static String getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
