package com.caltavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * member/*: sign-in by a code sent for a mobile (no SMS here: the code is in the answer), sign-in by a
 * bound QQ or WeChat account, and the user's name and photo. common/feedback keeps the feedback;
 * common/getSeachHis gives the user's search history ("searches": id, userId, wordsType, hotWords,
 * createTime). A user row ("users") binds an account as "openid_<platform>".
 */
class MemberApi {

	/** How long a code stays valid. */
	private static final long CODE_MILLIS = 5 * 60 * 1000;

	static void register(final ZdwServer s) {
		s.route("member/getVerifyCode", call -> {
			String mobile = mobile(call);
			String code = String.format("%06d", new Random().nextInt(1000000));
			JsonArray codes = s.table("verifyCodes");
			codes.remove(ZdwServer.find(codes, "mobile", mobile));
			codes.add(ZdwServer.obj("mobile", mobile, "code", code, "time", System.currentTimeMillis()));
			return ZdwServer.obj("verifyCode", code);
		});
		s.route("member/login", call -> {
			String mobile = mobile(call);
			JsonObject code = ZdwServer.find(s.table("verifyCodes"), "mobile", mobile);
			if (code == null) {
				throw new ZdwServer.Refusal("请先获取验证码");
			}
			if (System.currentTimeMillis() - code.get("time").getAsLong() > CODE_MILLIS) {
				throw new ZdwServer.Refusal("验证码已过期，请重新获取");
			}
			if (!ZdwServer.str(code, "code").equals(call.param("code"))) {
				throw new ZdwServer.Refusal("验证码错误");
			}
			s.table("verifyCodes").remove(code);
			JsonObject user = ZdwServer.find(s.table("users"), "mobile", mobile);
			if (user == null) {
				String id = String.valueOf(s.nextId(s.table("users")));
				user = ZdwServer.obj("id", id, "username", "用户" + mobile.substring(7), "mobile", mobile,
						"photo", "$HOST/files/user" + id + ".png");
				s.table("users").add(user);
			}
			if (!call.param("openid").isEmpty()) {
				user.addProperty("openid_" + call.param("platform"), call.param("openid"));
			}
			return signIn(user);
		});
		s.route("member/otherLogin", call -> {
			JsonObject user = ZdwServer.find(s.table("users"), "openid_" + call.param("platform"),
					call.param("openid"));
			// Not bound yet: no user, and the app asks for the mobile.
			return user == null || call.param("openid").isEmpty() ? null : signIn(user);
		});
		s.route("member/editMember", call -> {
			JsonObject user = call.login();
			for (String key : new String[] {"username", "photo"}) {
				if (call.params.containsKey(key)) {
					user.addProperty(key, call.param(key));
				}
			}
			return null;
		});

		s.route("common/feedback", call -> {
			if (call.param("content").isEmpty()) {
				throw new ZdwServer.Refusal("请输入意见反馈");
			}
			JsonObject user = call.user();
			s.table("feedbacks").add(ZdwServer.obj("userId", user == null ? "" : ZdwServer.str(user, "id"),
					"email", call.param("email"), "content", call.param("content"), "photo", call.param("photo"),
					"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return null;
		});
		s.route("common/getSeachHis", call -> {
			String userId = ZdwServer.str(call.login(), "id");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject row : ZdwServer.list(s.table("searches"))) {
				if (ZdwServer.str(row, "userId").equals(userId)) {
					mine.add(0, row);
				}
			}
			return mine;
		});
	}

	private static String mobile(ZdwServer.Call call) throws ZdwServer.Refusal {
		if (!call.param("mobile").matches("1[3-9]\\d{9}")) {
			throw new ZdwServer.Refusal("手机号码格式不正确");
		}
		return call.param("mobile");
	}

	/** A fresh credential for the user, and the user as the app reads it. */
	private static JsonObject signIn(JsonObject user) {
		user.addProperty("credential", UUID.randomUUID().toString());
		return ZdwServer.obj("username", ZdwServer.str(user, "username"), "mobile", ZdwServer.str(user, "mobile"),
				"credential", ZdwServer.str(user, "credential"), "photo", ZdwServer.str(user, "photo"));
	}
}
