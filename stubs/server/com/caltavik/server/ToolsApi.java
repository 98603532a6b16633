package com.caltavik.server;

/**
 * The legal tools' pages (/zdwapi/mobile/<path>): a plain web page naming each tool.
 */
class ToolsApi {

	static void register(ZdwServer s) {
		String[][] tools = { {"slfcal", "诉讼费计算"}, {"zxfcal", "执行费计算"}, {"ccbqcal", "财产保全费计算"},
				{"yclxcal", "延迟利息计算"}, {"wyjcal", "违约金计算"}, {"cjpccal", "残疾赔偿金计算"}, {"rqjscal", "日期计算"} };
		for (String[] tool : tools) {
			s.route("mobile/" + tool[0], call -> new ZdwServer.Html("<html><head><meta charset=\"UTF-8\"><title>" + tool[1]
					+ "</title></head><body><h1>" + tool[1] + "</h1></body></html>"));
		}
	}
}
