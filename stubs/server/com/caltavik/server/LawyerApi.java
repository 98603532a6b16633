package com.caltavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** lawyer/*, case/seachCase and legal/applyCorrect: the lawyers, their cases and the corrections users send. */
class LawyerApi {

	/** sortId 1-12, in pairs (high to low, low to high), sort on these keys */
	private static final String[] SORT_KEYS = {"workYear", "case_count", "plaintiff_win_rate", "defendant_win_rate",
			"legal_cost_percentage", "change_verdict_rate"};

	static void register(final ZdwServer s) {
		s.route("lawyer/seachLawyerDetail", call -> {
			JsonObject lawyer = ZdwServer.find(s.table("lawyers"), "id", call.param("id"));
			if (lawyer == null) {
				throw new ZdwServer.Refusal("律师不存在");
			}
			// each expertise counts the lawyer's cases in it
			JsonObject detail = lawyer.deepCopy();
			for (JsonElement e : detail.getAsJsonArray("expertiseList")) {
				e.getAsJsonObject().addProperty("amount", cases(s, ZdwServer.str(lawyer, "id"), ZdwServer.str(e.getAsJsonObject(), "expertiseId")).size());
			}
			return detail;
		});
		s.route("lawyer/getLawyerCount", call -> ZdwServer.obj("count", s.table("lawyers").size()));
		s.route("lawyer/getExperiseTypeList", call -> s.table("expertiseTypes"));
		s.route("lawyer/seachHot", call -> {
			// the second-level domains, the most lawyers (type 0) or law offices (type 1) first
			final boolean firms = call.param("type").equals("1");
			List<JsonObject> hot = new ArrayList<JsonObject>();
			for (JsonObject group : ZdwServer.list(s.table("expertiseTypes"))) {
				hot.addAll(ZdwServer.list(group.getAsJsonArray("list")));
			}
			hot.sort(Comparator.comparingInt(d -> -count(s, firms, ZdwServer.str(d, "id"))));
			return ZdwServer.page(hot, 1, hot.size());
		});
		s.route("lawyer/seachLawyer", call -> {
			call.remember("2", call.param("keywords"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject lawyer : ZdwServer.list(s.table("lawyers"))) {
				String keywords = call.param("keywords");
				if ((ZdwServer.str(lawyer, "username").contains(keywords) || ZdwServer.str(lawyer, "lawfirms").contains(keywords)
						|| expertiseName(lawyer).contains(keywords))
						&& hasExpertise(s, lawyer, call.param("expertisePid")) && hasExpertise(s, lawyer, call.param("expertiseId"))
						&& matches(lawyer, "lawfirms_id", call.param("lawfirms_id")) && inArea(lawyer, call)) {
					JsonObject row = lawyer.deepCopy();
					row.addProperty("from", ZdwServer.str(lawyer, "lawfirms"));
					row.addProperty("date", ZdwServer.str(lawyer, "workYear"));
					row.addProperty("expertiseName", expertiseName(lawyer));
					rows.add(row);
				}
			}
			sort(rows, call.param("sortId"), SORT_KEYS);
			String size = call.param("pageSize");
			return ZdwServer.page(rows, call.pageNo(), size.isEmpty() ? 10 : Integer.parseInt(size));
		});
		s.route("case/seachCase", call -> ZdwServer.page(cases(s, call.param("lawyerId"), call.param("expertiseId")), call.pageNo(), 10));
		s.route("legal/applyCorrect", call -> {
			JsonObject user = call.login();
			int type = call.param("error_type").isEmpty() ? 0 : Integer.parseInt(call.param("error_type"));
			if (type < 1 || type > 6) {
				throw new ZdwServer.Refusal("纠错类型不对");
			}
			JsonObject content;
			try {
				content = JsonParser.parseString(call.param("json_content")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new ZdwServer.Refusal("纠错内容不对");
			}
			JsonArray corrections = s.table("corrections");
			corrections.add(ZdwServer.obj("id", String.valueOf(s.nextId(corrections)), "userId", ZdwServer.str(user, "id"),
					"error_type", type, "content", content));
			return null;
		});
	}

	static boolean matches(JsonObject row, String key, String value) {
		return value.isEmpty() || ZdwServer.str(row, key).equals(value);
	}

	/** The area sent as one of province_id, city_id, area_id (several narrow together). */
	static boolean inArea(JsonObject row, ZdwServer.Call call) {
		return matches(row, "province_id", call.param("province_id")) && matches(row, "city_id", call.param("city_id"))
				&& matches(row, "area_id", call.param("area_id"));
	}

	/** "" (any), a domain id, or a group id (any domain of the group). */
	static boolean hasExpertise(ZdwServer s, JsonObject lawyer, String id) {
		if (id.isEmpty()) {
			return true;
		}
		JsonObject group = ZdwServer.find(s.table("expertiseTypes"), "parentId", id);
		for (JsonElement e : lawyer.getAsJsonArray("expertiseList")) {
			String eid = ZdwServer.str(e.getAsJsonObject(), "expertiseId");
			if (eid.equals(id) || group != null && ZdwServer.find(group.getAsJsonArray("list"), "id", eid) != null) {
				return true;
			}
		}
		return false;
	}

	/** Sorts on SORT_KEYS[(sortId - 1) / 2], high to low for odd ids; "" or '' keeps the order. */
	static void sort(List<JsonObject> rows, String sortId, String[] keys) {
		if (!sortId.matches("\\d+")) {
			return;
		}
		int id = Integer.parseInt(sortId);
		final String key = keys[(id - 1) / 2];
		Comparator<JsonObject> order = Comparator.comparingDouble(r -> ZdwServer.str(r, key).isEmpty() ? 0 : Double.parseDouble(ZdwServer.str(r, key)));
		rows.sort(id % 2 == 1 ? order.reversed() : order);
	}

	private static String expertiseName(JsonObject lawyer) {
		List<String> names = new ArrayList<String>();
		for (JsonElement e : lawyer.getAsJsonArray("expertiseList")) {
			names.add(ZdwServer.str(e.getAsJsonObject(), "name"));
		}
		return String.join(",", names);
	}

	/** How many lawyers, or law offices with such a lawyer, have the domain. */
	private static int count(ZdwServer s, boolean firms, String expertiseId) {
		List<String> seen = new ArrayList<String>();
		for (JsonObject lawyer : ZdwServer.list(s.table("lawyers"))) {
			String key = firms ? ZdwServer.str(lawyer, "lawfirms_id") : ZdwServer.str(lawyer, "id");
			if (hasExpertise(s, lawyer, expertiseId) && !seen.contains(key)) {
				seen.add(key);
			}
		}
		return seen.size();
	}

	static List<JsonObject> cases(ZdwServer s, String lawyerId, String expertiseId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : ZdwServer.list(s.table("cases"))) {
			if (ZdwServer.str(c, "lawyerId").equals(lawyerId) && ZdwServer.str(c, "expertiseId").equals(expertiseId)) {
				rows.add(c);
			}
		}
		return rows;
	}
}
