package com.caltavik.server;

class CodeApi {

	static void register(ZdwServer s) {
	}
}
