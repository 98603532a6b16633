package com.caltavik.server;

class MemberApi {

	static void register(ZdwServer s) {
	}
}
