/*
 * Serializable holder for one demand record: number, demand text, mobile and time, all set
 * together by the single constructor.
 */
package com.caltavik.model;

import java.io.Serializable;

public class Demand implements Serializable {
	public String number;
	public String orderDemand;
	public String mobile;
	public String time;
	public Demand(String number, String orderDemand, String mobile, String time) {
		super();
		this.number = number;
		this.orderDemand = orderDemand;
		this.mobile = mobile;
		this.time = time;
	}
	
}
