package com.caltavik.server;

class ToolsApi {

	static void register(ZdwServer s) {
	}
}
