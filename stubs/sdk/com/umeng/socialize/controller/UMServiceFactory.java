// Stand-in for the Umeng social SDK 4.x's UMServiceFactory (not served by any registry).
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
