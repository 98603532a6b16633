package com.caltavik.server;

class HomeApi {

	static void register(ZdwServer s) {
	}
}
