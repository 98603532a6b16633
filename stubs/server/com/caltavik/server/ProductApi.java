package com.caltavik.server;

class ProductApi {

	static void register(ZdwServer s) {
	}
}
