/*
 * Callback for the outcome of a payment, told either success or failure.
 */
package com.caltavik.pay;

/**
 * 支付结果
 */
public interface PayResultListener {
	public void success();

	public void failed();
}
