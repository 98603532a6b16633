package com.caltavik.server;

class FirmApi {

	static void register(ZdwServer s) {
	}
}
