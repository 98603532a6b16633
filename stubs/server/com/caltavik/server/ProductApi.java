package com.caltavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * product/seachProduct and product/addProduct: the contracts of the seed data, and buying one
 * makes an order in the "orders" table (the row shape of OrderApi). invoice/*: each user's
 * invoices.
 */
class ProductApi {

	private static final String[] INVOICE_FIELDS = {"type", "invoice_title", "content", "addressee", "cityid",
			"areaid", "address", "telphone"};

	static void register(final ZdwServer s) {
		s.route("product/seachProduct", call -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject p : ZdwServer.list(s.table("products"))) {
				if ((call.param("type").isEmpty() || ZdwServer.str(p, "type").equals(call.param("type")))
						&& ZdwServer.str(p, "name").contains(call.param("name"))) {
					rows.add(p);
				}
			}
			return ZdwServer.page(rows, call.pageNo(), 10);
		});
		s.route("product/addProduct", call -> {
			JsonObject user = call.login();
			JsonObject product = ZdwServer.find(s.table("products"), "id", call.param("productid"));
			if (product == null) {
				throw new ZdwServer.Refusal("合同不存在");
			}
			JsonArray orders = s.table("orders");
			int id = s.nextId(orders);
			Date now = new Date();
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
			JsonObject order = ZdwServer.obj("id", String.valueOf(id), "userId", ZdwServer.str(user, "id"),
					"number", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", id),
					"productid", ZdwServer.str(product, "id"), "title", ZdwServer.str(product, "name"),
					"price", ZdwServer.str(product, "price"), "des", call.param("des"), "mobile", call.param("mobile"),
					"contact_time", call.param("contact_time"), "mertial", call.param("mertial"), "buytime", time,
					"buytimeStr", time, "status", "1", "supplementTime", "", "dispose_details", "",
					"disposeList", new JsonArray());
			// The chosen invoice is copied into the order; an empty type means none.
			JsonObject invoice = "1".equals(call.param("invoice")) ? invoice(s, call, call.param("invoiceId")) : new JsonObject();
			for (String key : new String[] {"type", "content", "invoice_title", "addressee", "telphone", "address"}) {
				order.addProperty(key, ZdwServer.str(invoice, key));
			}
			orders.add(order);
			return ZdwServer.obj("number", ZdwServer.str(order, "number"));
		});

		s.route("invoice/seachInvoice", call -> {
			JsonArray mine = new JsonArray();
			for (JsonObject inv : ZdwServer.list(s.table("invoices"))) {
				if (ZdwServer.str(inv, "userId").equals(ZdwServer.str(call.login(), "id"))) {
					mine.add(inv);
				}
			}
			return mine;
		});
		s.route("invoice/addInvoice", call -> {
			JsonObject inv = ZdwServer.obj("id", String.valueOf(s.nextId(s.table("invoices"))), "userId",
					ZdwServer.str(call.login(), "id"));
			fill(inv, call);
			s.table("invoices").add(inv);
			return null;
		});
		s.route("invoice/editInvoice", call -> {
			fill(invoice(s, call, call.param("id")), call);
			return null;
		});
		s.route("invoice/deleteInvoice", call -> {
			s.table("invoices").remove(invoice(s, call, call.param("id")));
			return null;
		});
	}

	/** The user's invoice of this id. */
	private static JsonObject invoice(ZdwServer s, ZdwServer.Call call, String id) throws ZdwServer.Refusal {
		JsonObject inv = ZdwServer.find(s.table("invoices"), "id", id);
		if (inv == null || !ZdwServer.str(inv, "userId").equals(ZdwServer.str(call.login(), "id"))) {
			throw new ZdwServer.Refusal("发票不存在");
		}
		return inv;
	}

	private static void fill(JsonObject inv, ZdwServer.Call call) {
		for (String key : INVOICE_FIELDS) {
			inv.addProperty(key, call.param(key));
		}
	}
}
