package com.caltavik.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend, which can't be had: a small HTTP server on this machine that
 * answers the /zdwapi/ paths the request classes call, from seed.json, and keeps what the app adds
 * or changes while it runs. Each area registers its paths in its own *Api class. Answers are
 * {"code":0,"msg":"","data":...}; a refusal is code 1 with msg. "$HOST" in an answer becomes this
 * server's address, so the files the data names (/files/...) are fetched from it too.
 */
public class ZdwServer {

	public interface Route {
		Object handle(Call call) throws Refusal;
	}

	public static class Refusal extends Exception {
		public Refusal(String msg) {
			super(msg);
		}
	}

	/** An answer sent as it is, as a web page (text/html), not in the JSON envelope. */
	public static class Html {
		public final String page;

		public Html(String page) {
			this.page = page;
		}
	}

	/** One request: its params (query string and form body) and the data. */
	public class Call {
		public final Map<String, String> params;
		public final byte[] body;

		Call(Map<String, String> params, byte[] body) {
			this.params = params;
			this.body = body;
		}

		/** The param, or "" when it wasn't sent. */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int pageNo() {
			return param("pageNo").isEmpty() ? 1 : Integer.parseInt(param("pageNo"));
		}

		/** The user of the credential sent, or null. */
		public JsonObject user() {
			String credential = param("credential");
			return credential.isEmpty() ? null : find(table("users"), "credential", credential);
		}

		/** Keeps a signed-in user's keyword in their search history ("searches"), once. */
		public void remember(String wordsType, String keywords) {
			JsonObject user = user();
			if (user == null || keywords.isEmpty()) {
				return;
			}
			JsonArray searches = table("searches");
			for (JsonObject row : list(searches)) {
				if (str(row, "userId").equals(str(user, "id")) && str(row, "wordsType").equals(wordsType)
						&& str(row, "hotWords").equals(keywords)) {
					return;
				}
			}
			searches.add(obj("id", String.valueOf(nextId(searches)), "userId", str(user, "id"), "wordsType", wordsType,
					"hotWords", keywords, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		}

		public JsonObject login() throws Refusal {
			JsonObject user = user();
			if (user == null) {
				throw new Refusal("请先登录");
			}
			return user;
		}
	}

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public final JsonObject db;
	public final String base;

	public static ZdwServer start() throws IOException {
		return new ZdwServer(0);
	}

	public ZdwServer(int port) throws IOException {
		InputStream in = ZdwServer.class.getResourceAsStream("seed.json");
		db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::serve);
		route("common/upload", call -> {
			String name = System.currentTimeMillis() + "-" + call.param("name");
			files.put(name, call.body);
			return obj("url", base + "/files/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
		});
		HomeApi.register(this);
		MemberApi.register(this);
		LawyerApi.register(this);
		FirmApi.register(this);
		CourtApi.register(this);
		CodeApi.register(this);
		SelfTestApi.register(this);
		OrderApi.register(this);
		ProductApi.register(this);
		ToolsApi.register(this);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public JsonArray table(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	public byte[] file(String name) {
		return files.get(name);
	}

	// ---- helpers for the *Api classes ----

	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	public static JsonObject find(JsonArray table, String key, String value) {
		for (JsonElement e : table) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	public static List<JsonObject> list(JsonArray table) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : table) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** Page pageNo (from 1) of size rows. */
	public static JsonArray page(List<JsonObject> rows, int pageNo, int size) {
		JsonArray a = new JsonArray();
		for (int i = (pageNo - 1) * size; i >= 0 && i < rows.size() && i < pageNo * size; i++) {
			a.add(rows.get(i));
		}
		return a;
	}

	public static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : new Gson().toJsonTree(v));
		}
		return o;
	}

	public int nextId(JsonArray table) {
		int max = 0;
		for (JsonObject o : list(table)) {
			max = Math.max(max, Integer.parseInt(str(o, "id")));
		}
		return max + 1;
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/files/")) {
				String name = path.substring("/files/".length());
				byte[] data = files.containsKey(name) ? files.get(name) : placeholder(name);
				send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", data);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8), params);
			}
			Route route = routes.get(path.replaceFirst("^/zdwapi/", ""));
			JsonObject answer = new JsonObject();
			if (route == null) {
				answer = obj("code", 404, "msg", "没有这个接口");
			} else {
				try {
					Object data = route.handle(new Call(params, body));
					if (data instanceof Html) {
						send(ex, 200, "text/html; charset=UTF-8", ((Html) data).page.getBytes(StandardCharsets.UTF_8));
						return;
					}
					answer = obj("code", 0, "msg", "", "data", data == null ? JsonNull.INSTANCE : data);
				} catch (Refusal r) {
					answer = obj("code", 1, "msg", r.getMessage());
				}
			}
			String json = new Gson().toJson(answer).replace("$HOST", base);
			send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	/** A 64 px square of one colour, picked by the name, for an image the data names. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
