// Stand-in for the Umeng social SDK 4.x's WXCallbackActivity (not served by any registry), the
// screen that WeChat answers a sign-in or share to. No WeChat app answers here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
