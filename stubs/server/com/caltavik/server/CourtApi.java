package com.caltavik.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * court/*: the judicial bodies ("courts": courts, procuracies, police, notaries) of the seed data. A
 * signed-in user's keyword goes into their search history ("searches", wordsType "4").
 */
class CourtApi {

	static void register(final ZdwServer s) {
		s.route("court/seachCourt", call -> {
			String keywords = call.param("keywords");
			call.remember("4", keywords);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject court : ZdwServer.list(s.table("courts"))) {
				// every filter sent narrows the list; the area is sent as one of province, city, area_id
				if (LawyerApi.matches(court, "court_category", call.param("court_category"))
						&& LawyerApi.matches(court, "province", call.param("province"))
						&& LawyerApi.matches(court, "city", call.param("city"))
						&& LawyerApi.matches(court, "area_id", call.param("area_id"))
						&& (ZdwServer.str(court, "name").contains(keywords) || ZdwServer.str(court, "address").contains(keywords))) {
					rows.add(court);
				}
			}
			return ZdwServer.page(rows, call.pageNo(), 10);
		});
		s.route("court/getCourtCount", call -> ZdwServer.obj("count", s.table("courts").size()));
	}
}
