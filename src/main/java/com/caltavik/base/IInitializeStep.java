/*
 * Declares three setup callbacks: building views, filling their data, and attaching listeners.
 */
package com.caltavik.base;

public interface IInitializeStep {

	void initView();

	void initViewData();

	void initViewListener();
}
