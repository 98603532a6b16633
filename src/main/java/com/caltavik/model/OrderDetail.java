/*
 * Full order record: invoice and mailing fields, status, and a list of processing steps. It is
 * parsed from one JSON object. Getters turn the coded type, content and status into labels, and
 * the status also into a drawable resource id from the app's R class.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltavik.activity.R;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {
	
	/**
	 * One processing step of an order. Per the field comment, isLawyer is "1" when a lawyer made
	 * the step and "0" for a person.
	 */
	public static class Dispose implements Serializable{
		public String time;
		public String dispose_details;
		public String dispose_material;
		public String dispose_material_name;
		public String isLawyer;
		public String status;
	}

	public String id;
	public String title;
	public String number;
	public String des;
	public String type;
	public String content;
	public String buytime;
	public String price;
	public String supplementTime;
	public String status;
	public String dispose_details;
//	1未支付   2支付成功  -1关闭  3处理中  4处理完成  isLawyer律师为1  个人为0	
	public String addressee;
	public String telphone;
	public String address;	
	public String invoice_title;
	
	public List<Dispose> disposeList;

	/**
	 * As in the invoice model, "0" gives 个人 and every other value, including null, gives 企业.
	 */
	public String getTypeName() {
		return "0".equals(type) ? "个人" : "企业";
	}

	public String getContentName() {
		return "0".equals(content) ? "法律服务" : "咨询服务";
	}

	/**
	 * Same code mapping as the order list, with longer labels; unknown or null status gives "".
	 */
	public String getStatusName() {
		return "-1".equals(status) ? "订单关闭" : "1".equals(status) ? "订单未支付"
				: "2".equals(status) ? "订单支付成功" : "3".equals(status) ? "订单处理中"
						: "4".equals(status) ? "订单处理完成" : "";
	}

	/**
	 * "-1", "1" and "3" each get their own icon. "2", "4", null and any other value all fall
	 * through to personal_dingdanwancheng.
	 */
	public int getStatusIcon() {
//		-1关闭  1未支付  2支付成功  3处理中  4处理完成
		return "-1".equals(status) ? R.drawable.personal_dingdanguanbi
				: "1".equals(status) ? R.drawable.personal_dingdanweizhifu
						: "2".equals(status) ? R.drawable.personal_dingdanwancheng
								: "3".equals(status) ? R.drawable.personal_chulizhong : R.drawable.personal_dingdanwancheng;
	}

	/**
	 * Returns null for null, empty or JSON-null input; malformed JSON throws from Gson.
	 */
	public static OrderDetail parserObjFromJson(String jsonString) {
		Gson gson = new Gson();
		OrderDetail data = gson.fromJson(jsonString,
				new TypeToken<OrderDetail>() {
				}.getType());
		return data;
	}
}
