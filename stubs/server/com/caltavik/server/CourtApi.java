package com.caltavik.server;

class CourtApi {

	static void register(ZdwServer s) {
	}
}
