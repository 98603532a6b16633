package com.caltavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * code/*: the regulations of "codes". Each user's subscriptions and tops are rows of "codeSubs"
 * (userId, codeId, isTop); every list answers isSub/isTop for the user of the credential.
 * "codeHotWords" counts the keywords searched, and the most searched are the hot words.
 */
class CodeApi {

	static void register(final ZdwServer s) {
		s.route("code/getCodeCount", call -> ZdwServer.obj("count", String.valueOf(s.table("codes").size())));
		s.route("code/getNewCodeBanner", call -> ZdwServer.page(newest(s), 1, 5));
		s.route("code/getNewCodeList", call -> ZdwServer.page(mark(s, call, newest(s)), call.pageNo(), 10));
		s.route("code/getCodeDetail", call -> {
			JsonObject code = ZdwServer.find(s.table("codes"), "id", call.param("codeId"));
			if (code == null) {
				throw new ZdwServer.Refusal("法规不存在");
			}
			return code;
		});
		s.route("code/getMyCodeList", call -> {
			JsonObject user = call.login();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject sub : ZdwServer.list(s.table("codeSubs"))) {
				if (ZdwServer.str(sub, "userId").equals(ZdwServer.str(user, "id"))) {
					rows.add(ZdwServer.find(s.table("codes"), "id", ZdwServer.str(sub, "codeId")));
				}
			}
			// top first, then by id
			rows = mark(s, call, rows);
			rows.sort(Comparator.comparing((JsonObject r) -> !"1".equals(ZdwServer.str(r, "isTop")))
					.thenComparing(r -> Integer.parseInt(ZdwServer.str(r, "id"))));
			return ZdwServer.page(rows, call.pageNo(), 10);
		});
		s.route("code/addSubscribe", call -> {
			if (sub(s, call) == null) {
				s.table("codeSubs").add(ZdwServer.obj("userId", ZdwServer.str(call.login(), "id"), "codeId",
						code(s, call), "isTop", "0"));
			}
			return null;
		});
		s.route("code/cancelSubscribe", call -> {
			s.table("codeSubs").remove(sub(s, call));
			return null;
		});
		s.route("code/setTop", call -> top(s, call, "1"));
		s.route("code/cancelTop", call -> top(s, call, "0"));

		s.route("code/getEffectLevel", call -> {
			List<String> levels = new ArrayList<String>();
			levels.add("全部法律");
			for (JsonObject code : ZdwServer.list(s.table("codes"))) {
				if (!levels.contains(ZdwServer.str(code, "effect_level"))) {
					levels.add(ZdwServer.str(code, "effect_level"));
				}
			}
			JsonArray a = new JsonArray();
			for (String level : levels) {
				a.add(ZdwServer.obj("effect_level", level));
			}
			return a;
		});
		s.route("code/seachCodeList", call -> {
			String key = call.param("keywords").trim();
			call.remember("1", key);
			if (!key.isEmpty()) {
				JsonObject hot = ZdwServer.find(s.table("codeHotWords"), "hotWords", key);
				if (hot == null) {
					s.table("codeHotWords").add(ZdwServer.obj("hotWords", key, "count", 1));
				} else {
					hot.addProperty("count", hot.get("count").getAsInt() + 1);
				}
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject code : ZdwServer.list(s.table("codes"))) {
				if ((ZdwServer.str(code, "name").contains(key) || ZdwServer.str(code, "content").contains(key))
						&& (call.param("effect_level").isEmpty()
								|| ZdwServer.str(code, "effect_level").equals(call.param("effect_level")))) {
					rows.add(code);
				}
			}
			// 1 newest enacted first, 2 newest in force first, else those named by the keyword first
			String sort = call.param("sortId");
			rows.sort("1".equals(sort) ? Comparator.comparing((JsonObject r) -> ZdwServer.str(r, "enactTime")).reversed()
					: "2".equals(sort) ? Comparator.comparing((JsonObject r) -> ZdwServer.str(r, "executeTime")).reversed()
					: Comparator.comparing((JsonObject r) -> !ZdwServer.str(r, "name").contains(key)));
			return ZdwServer.page(mark(s, call, rows), call.pageNo(), 10);
		});
		s.route("code/getHotwords", call -> {
			List<JsonObject> rows = ZdwServer.list(s.table("codeHotWords"));
			rows.sort(Comparator.comparing((JsonObject r) -> r.get("count").getAsInt()).reversed());
			return ZdwServer.page(rows, 1, 9);
		});
	}

	private static List<JsonObject> newest(ZdwServer s) {
		List<JsonObject> rows = ZdwServer.list(s.table("codes"));
		rows.sort(Comparator.comparing((JsonObject r) -> ZdwServer.str(r, "enactTime")).reversed());
		return rows;
	}

	/** Copies of the rows with isSub and isTop of the user of the credential. */
	private static List<JsonObject> mark(ZdwServer s, ZdwServer.Call call, List<JsonObject> rows) {
		JsonObject user = call.user();
		List<JsonObject> a = new ArrayList<JsonObject>();
		for (JsonObject code : rows) {
			JsonObject r = code.deepCopy();
			r.remove("content");
			JsonObject sub = null;
			for (JsonObject o : ZdwServer.list(s.table("codeSubs"))) {
				if (user != null && ZdwServer.str(o, "userId").equals(ZdwServer.str(user, "id"))
						&& ZdwServer.str(o, "codeId").equals(ZdwServer.str(code, "id"))) {
					sub = o;
				}
			}
			r.addProperty("isSub", sub == null ? "0" : "1");
			r.addProperty("isTop", sub == null ? "0" : ZdwServer.str(sub, "isTop"));
			a.add(r);
		}
		return a;
	}

	/** The codeId sent, which must name a regulation. */
	private static String code(ZdwServer s, ZdwServer.Call call) throws ZdwServer.Refusal {
		if (ZdwServer.find(s.table("codes"), "id", call.param("codeId")) == null) {
			throw new ZdwServer.Refusal("法规不存在");
		}
		return call.param("codeId");
	}

	/** The user's subscription of the codeId sent, or null. */
	private static JsonObject sub(ZdwServer s, ZdwServer.Call call) throws ZdwServer.Refusal {
		JsonObject user = call.login();
		String codeId = code(s, call);
		for (JsonObject o : ZdwServer.list(s.table("codeSubs"))) {
			if (ZdwServer.str(o, "userId").equals(ZdwServer.str(user, "id")) && ZdwServer.str(o, "codeId").equals(codeId)) {
				return o;
			}
		}
		return null;
	}

	private static Object top(ZdwServer s, ZdwServer.Call call, String isTop) throws ZdwServer.Refusal {
		JsonObject sub = sub(s, call);
		if (sub == null) {
			throw new ZdwServer.Refusal("请先订阅该法规");
		}
		sub.addProperty("isTop", isTop);
		return null;
	}
}
