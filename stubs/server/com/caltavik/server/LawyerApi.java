package com.caltavik.server;

import com.google.gson.JsonObject;

/** lawyer/*: the lawyers of the seed data. */
class LawyerApi {

	static void register(final ZdwServer s) {
		s.route("lawyer/seachLawyerDetail", call -> {
			JsonObject lawyer = ZdwServer.find(s.table("lawyers"), "id", call.param("id"));
			if (lawyer == null) {
				throw new ZdwServer.Refusal("律师不存在");
			}
			return lawyer;
		});
	}
}
