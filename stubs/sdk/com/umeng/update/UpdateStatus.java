// Stand-in for the Umeng update SDK's UpdateStatus (not served by any registry): the status codes
// that UmengUpdateListener.onUpdateReturned receives.
package com.umeng.update;

public class UpdateStatus {
	public static final int Yes = 0;
	public static final int No = 1;
}
