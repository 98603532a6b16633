package com.caltavik.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * order/*, product/aliPay and product/wxPay: each user's orders. A row of "orders" (made by
 * ProductApi's product/addProduct, or seeded) is an OrderDetail with its owner: id, userId, number,
 * productid, title, price, des, mobile, contact_time, mertial, buytime, buytimeStr (the same time),
 * status (1 unpaid, 2 paid, 3 in hand, 4 done, -1 closed), supplementTime and dispose_details (the
 * lawyer's note), disposeList [{time, dispose_details, dispose_material, dispose_material_name,
 * isLawyer "1"/"0", status}], and the invoice copied in: type ("" = none), content, invoice_title,
 * addressee, telphone, address.
 * Only 1 -> -1 (close) and 3 -> 4 (complete) may be asked for. product/aliPay and product/wxPay answer
 * what the payment SDKs take; no payment is taken, so they leave the status as it is (a payment's
 * notice would set it).
 */
class OrderApi {

	static void register(final ZdwServer s) {
		s.route("order/seachOrder", call -> {
			String userId = ZdwServer.str(call.login(), "id");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : ZdwServer.list(s.table("orders"))) {
				if (ZdwServer.str(o, "userId").equals(userId)
						&& (call.param("status").isEmpty() || ZdwServer.str(o, "status").equals(call.param("status")))) {
					rows.add(0, o);
				}
			}
			return ZdwServer.page(rows, call.pageNo(), 10);
		});
		s.route("order/seachOrderDetail", call -> {
			// a new order's payment screen knows only its number
			try {
				return order(s, call, "id", call.param("id"));
			} catch (ZdwServer.Refusal notAnId) {
				return order(s, call, "number", call.param("id"));
			}
		});
		s.route("order/modifyOrderStatus", call -> {
			JsonObject order = order(s, call, "id", call.param("id"));
			String from = ZdwServer.str(order, "status");
			String to = call.param("status");
			if (!ZdwServer.str(order, "number").equals(call.param("number"))
					|| !("1".equals(from) && "-1".equals(to) || "3".equals(from) && "4".equals(to))) {
				throw new ZdwServer.Refusal("订单当前状态不能这样修改");
			}
			order.addProperty("status", to);
			return null;
		});
		s.route("order/addSupplement", call -> {
			JsonObject order = order(s, call, "number", call.param("orderid"));
			String material = call.param("dispose_material");
			order.getAsJsonArray("disposeList").add(ZdwServer.obj("time", now(), "dispose_details",
					call.param("dispose_details"), "dispose_material", material, "dispose_material_name",
					material.isEmpty() ? "" : call.param("dispose_material_name"), "isLawyer", "0", "status",
					ZdwServer.str(order, "status")));
			return null;
		});
		s.route("product/aliPay", call -> {
			JsonObject order = order(s, call, "number", call.param("number"));
			String info = "out_trade_no=" + ZdwServer.str(order, "number") + "&subject=" + ZdwServer.str(order, "title")
					+ "&total_fee=" + ZdwServer.str(order, "price");
			return ZdwServer.obj("orderInfo", info + "&sign=" + md5(info));
		});
		s.route("product/wxPay", call -> {
			JsonObject order = order(s, call, "number", call.param("number"));
			JsonObject pay = ZdwServer.obj("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "zdw",
					"prepayid", "wx" + ZdwServer.str(order, "number"), "noncestr", UUID.randomUUID().toString().replace("-", ""),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
			pay.addProperty("sign", md5(pay.toString()));
			return pay;
		});
	}

	/** The user's order whose key is value. */
	private static JsonObject order(ZdwServer s, ZdwServer.Call call, String key, String value) throws ZdwServer.Refusal {
		String userId = ZdwServer.str(call.login(), "id");
		for (JsonObject o : ZdwServer.list(s.table("orders"))) {
			if (ZdwServer.str(o, key).equals(value) && ZdwServer.str(o, "userId").equals(userId)) {
				return o;
			}
		}
		throw new ZdwServer.Refusal("订单不存在");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
