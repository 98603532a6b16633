// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry): remembers that the
// SDK was initialised; a MapView refuses to be built before it, as the real SDK does.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static boolean isInitialized() {
		return sContext != null;
	}
}
