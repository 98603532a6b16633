package com.caltavik.server;

class SelfTestApi {

	static void register(ZdwServer s) {
	}
}
