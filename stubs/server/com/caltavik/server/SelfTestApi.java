package com.caltavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * legal/* of the self-test: the case types of "caseTypes"; a self-test scores the "cases" of the
 * chosen type (caseTypeSubId) and the "codes" listing it (caseTypes) by the two-character words
 * that they share with the description, and keeps the test in the user's "selfTests".
 * legal/getCaseDetail: one row of "cases" (also the lawyers' cases).
 */
class SelfTestApi {

	/** How many of each list the self-test answers; the rest are paged by their ids. */
	private static final int FIRST = 3;

	static void register(final ZdwServer s) {
		s.route("legal/getCaseTypeList", call -> s.table("caseTypes"));
		s.route("legal/seachSelfCheck", call -> {
			String type = call.param("caseTypeSubId");
			String detail = call.param("caseDetail");
			List<JsonObject> cases = new ArrayList<JsonObject>();
			for (JsonObject c : ZdwServer.list(s.table("cases"))) {
				if (ZdwServer.str(c, "caseTypeSubId").equals(type)) {
					cases.add(c);
				}
			}
			List<JsonObject> codes = new ArrayList<JsonObject>();
			for (JsonObject c : ZdwServer.list(s.table("codes"))) {
				if (Arrays.asList(ZdwServer.str(c, "caseTypes").split(",")).contains(type)) {
					codes.add(c);
				}
			}
			cases = match(cases, "title", detail);
			codes = match(codes, "name", detail);
			JsonObject user = call.user();
			if (user != null) {
				remember(s, user, type, detail);
			}
			return ZdwServer.obj("caseList", rows(ZdwServer.page(cases, 1, FIRST), "title"),
					"codeList", rows(ZdwServer.page(codes, 1, FIRST), "name"),
					"caseResultIds", ids(cases), "codeResultIds", ids(codes),
					"caseCount", cases.size(), "codeCount", codes.size());
		});
		s.route("legal/seachCaseMore", call -> ZdwServer.obj("caseList",
				rows(ZdwServer.page(byIds(s.table("cases"), call.param("resultIds")), call.pageNo(), 10), "title")));
		s.route("legal/seachCodeMore", call -> ZdwServer.obj("codeList",
				rows(ZdwServer.page(byIds(s.table("codes"), call.param("resultIds")), call.pageNo(), 10), "name")));
		s.route("legal/getCheckSelf", call -> {
			String userId = ZdwServer.str(call.login(), "id");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject t : ZdwServer.list(s.table("selfTests"))) {
				if (ZdwServer.str(t, "userId").equals(userId)) {
					rows.add(0, t);
				}
			}
			return ZdwServer.page(rows, call.pageNo(), 10);
		});
		s.route("legal/getCaseDetail", call -> {
			JsonObject c = ZdwServer.find(s.table("cases"), "id", call.param("id"));
			if (c == null) {
				throw new ZdwServer.Refusal("案例不存在");
			}
			return c;
		});
	}

	/** The rows sharing a two-character word with the description, those sharing most first. */
	private static List<JsonObject> match(List<JsonObject> rows, String nameKey, String detail) {
		Set<String> words = new HashSet<String>();
		for (String part : detail.split("[\\p{P}\\s]+")) {
			for (int i = 0; i + 2 <= part.length(); i++) {
				words.add(part.substring(i, i + 2));
			}
		}
		List<JsonObject> matched = new ArrayList<JsonObject>();
		for (JsonObject r : rows) {
			if (score(r, nameKey, words) > 0) {
				matched.add(r);
			}
		}
		matched.sort(Comparator.comparingInt((JsonObject r) -> -score(r, nameKey, words)));
		return matched;
	}

	private static int score(JsonObject r, String nameKey, Set<String> words) {
		String text = ZdwServer.str(r, nameKey) + ZdwServer.str(r, "content");
		int score = 0;
		for (String w : words) {
			if (text.contains(w)) {
				score++;
			}
		}
		return score;
	}

	/** A new test goes last in "selfTests" (the history lists the newest first); the same test again moves there. */
	private static void remember(ZdwServer s, JsonObject user, String type, String detail) {
		JsonArray tests = s.table("selfTests");
		String userId = ZdwServer.str(user, "id");
		for (JsonObject t : ZdwServer.list(tests)) {
			if (ZdwServer.str(t, "userId").equals(userId) && ZdwServer.str(t, "case_subcategory_lawyer_id").equals(type)
					&& ZdwServer.str(t, "content").equals(detail)) {
				tests.remove(t);
			}
		}
		String typeName = "";
		for (JsonObject group : ZdwServer.list(s.table("caseTypes"))) {
			JsonObject sub = ZdwServer.find(group.getAsJsonArray("list"), "id", type);
			if (sub != null) {
				typeName = ZdwServer.str(sub, "name");
			}
		}
		tests.add(ZdwServer.obj("id", String.valueOf(s.nextId(tests)), "userId", userId,
				"case_subcategory_lawyer_id", type, "caseTypeName", typeName, "content", detail,
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}

	private static String ids(List<JsonObject> rows) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject r : rows) {
			ids.add(ZdwServer.str(r, "id"));
		}
		return String.join(",", ids);
	}

	/** The rows of the ids, in the order given. */
	private static List<JsonObject> byIds(JsonArray table, String ids) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : ids.split(",")) {
			JsonObject r = ZdwServer.find(table, "id", id);
			if (r != null) {
				rows.add(r);
			}
		}
		return rows;
	}

	/** Only id and the name (cases: title) of each row. */
	private static JsonArray rows(JsonArray page, String nameKey) {
		JsonArray a = new JsonArray();
		for (JsonObject r : ZdwServer.list(page)) {
			a.add(ZdwServer.obj("id", ZdwServer.str(r, "id"), nameKey, ZdwServer.str(r, nameKey)));
		}
		return a;
	}
}
