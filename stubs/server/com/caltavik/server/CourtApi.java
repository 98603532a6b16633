package com.caltavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * court/*: the judicial bodies ("courts": courts, procuracies, police, notaries) of the seed data. A
 * signed-in user's keyword goes into their search history ("searches", wordsType "4").
 */
class CourtApi {

	static void register(final ZdwServer s) {
		s.route("court/seachCourt", call -> {
			String keywords = call.param("keywords");
			JsonObject user = call.user();
			if (!keywords.isEmpty() && user != null) {
				remember(s, ZdwServer.str(user, "id"), keywords);
			}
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

	/** Adds the keyword to the user's history once (each page of a search sends it again). */
	private static void remember(ZdwServer s, String userId, String keywords) {
		JsonArray searches = s.table("searches");
		for (JsonObject row : ZdwServer.list(searches)) {
			if (ZdwServer.str(row, "userId").equals(userId) && ZdwServer.str(row, "wordsType").equals("4")
					&& ZdwServer.str(row, "hotWords").equals(keywords)) {
				return;
			}
		}
		searches.add(ZdwServer.obj("id", String.valueOf(s.nextId(searches)), "userId", userId, "wordsType", "4", "hotWords", keywords,
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}
}
