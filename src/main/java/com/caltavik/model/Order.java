/*
 * Order summary for list views, parsed from a JSON array with Gson, plus a status-code-to-label
 * mapping.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {
	public String id;
	public String des;
	public String title;
	public String buytimeStr;
	public String status;
	public String price;

	/**
	 * Codes -1, 1, 2, 3 and 4 map to labels; any other value, including null, gives "", e.g. "3"
	 * gives 处理中 and "5" gives "".
	 */
	public String getStatusName() {
		return "-1".equals(status) ? "关闭" : "1".equals(status) ? "未支付"
				: "2".equals(status) ? "支付成功" : "3".equals(status) ? "处理中"
						: "4".equals(status) ? "处理完成" : "";
	}

	// status（1未支付；2支付成功；-1关闭；3处理中；4处理完成）

	public static List<Order> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<Order> data = gson.fromJson(jsonString,
				new TypeToken<List<Order>>() {
				}.getType());
		// Null, empty or JSON-null input gives an empty list.
		if (data == null) {
			data = new ArrayList<Order>();
		}
		return data;
	}
}
