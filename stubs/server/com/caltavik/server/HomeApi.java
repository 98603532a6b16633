package com.caltavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The home screen's adverts: common/getPublishBannerList answers the published banners.
 */
class HomeApi {

	static void register(ZdwServer s) {
		s.route("common/getPublishBannerList", call -> {
			JsonArray banners = new JsonArray();
			for (JsonObject b : ZdwServer.list(s.table("banners"))) {
				if (ZdwServer.str(b, "publish").equals("1")) {
					banners.add(b);
				}
			}
			return banners;
		});
	}
}
