package com.caltavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** firm/*: the law offices of the seed data; their domains come from their lawyers. */
class FirmApi {

	/** scaleId 1-4: the bounds of lawyer_count */
	private static final int[][] SCALES = {{0, 9}, {10, 20}, {21, 50}, {51, Integer.MAX_VALUE}};

	static void register(final ZdwServer s) {
		s.route("firm/getFirmCount", call -> ZdwServer.obj("count", s.table("firms").size()));
		s.route("firm/seachFirm", call -> {
			String keywords = call.param("keywords");
			String scale = call.param("scaleId");
			call.remember("3", keywords);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject firm : ZdwServer.list(s.table("firms"))) {
				int lawyers = Integer.parseInt(ZdwServer.str(firm, "lawyer_count"));
				if ((ZdwServer.str(firm, "lsname").contains(keywords) || ZdwServer.str(firm, "address").contains(keywords))
						&& hasExpertise(s, firm, call.param("expertisePid")) && hasExpertise(s, firm, call.param("expertiseId"))
						&& LawyerApi.inArea(firm, call)
						&& (scale.isEmpty() || lawyers >= SCALES[Integer.parseInt(scale) - 1][0] && lawyers <= SCALES[Integer.parseInt(scale) - 1][1])) {
					rows.add(firm);
				}
			}
			LawyerApi.sort(rows, call.param("sortId"), new String[] {"workYear"});
			return ZdwServer.page(rows, call.pageNo(), 10);
		});
		s.route("firm/seachFirmDetail", call -> {
			JsonObject firm = ZdwServer.find(s.table("firms"), "id", call.param("id"));
			if (firm == null) {
				throw new ZdwServer.Refusal("律所不存在");
			}
			// the domains of its lawyers, each with their cases in it
			JsonObject detail = firm.deepCopy();
			JsonArray expertiseList = new JsonArray();
			for (JsonObject lawyer : lawyers(s, firm)) {
				for (JsonElement e : lawyer.getAsJsonArray("expertiseList")) {
					String id = ZdwServer.str(e.getAsJsonObject(), "expertiseId");
					JsonObject row = ZdwServer.find(expertiseList, "expertiseId", id);
					if (row == null) {
						row = ZdwServer.obj("name", ZdwServer.str(e.getAsJsonObject(), "name"), "expertiseId", id, "amount", 0);
						expertiseList.add(row);
					}
					row.addProperty("amount", row.get("amount").getAsInt() + LawyerApi.cases(s, ZdwServer.str(lawyer, "id"), id).size());
				}
			}
			detail.add("expertiseList", expertiseList);
			return detail;
		});
	}

	private static List<JsonObject> lawyers(ZdwServer s, JsonObject firm) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject lawyer : ZdwServer.list(s.table("lawyers"))) {
			if (ZdwServer.str(lawyer, "lawfirms_id").equals(ZdwServer.str(firm, "id"))) {
				rows.add(lawyer);
			}
		}
		return rows;
	}

	/** A law office has a domain when one of its lawyers has it. */
	private static boolean hasExpertise(ZdwServer s, JsonObject firm, String id) {
		for (JsonObject lawyer : lawyers(s, firm)) {
			if (LawyerApi.hasExpertise(s, lawyer, id)) {
				return true;
			}
		}
		return id.isEmpty();
	}
}
