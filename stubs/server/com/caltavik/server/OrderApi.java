package com.caltavik.server;

class OrderApi {

	static void register(ZdwServer s) {
	}
}
