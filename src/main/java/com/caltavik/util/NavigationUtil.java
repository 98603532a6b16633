/*
 * Lists which of the two enum navigation apps are installed and builds a view Intent that opens a
 * driving route in the chosen one. Coordinates come in as "latitude,longitude" strings in BD-09.
 * BAIDU receives them as they are, while GAODE first gets them converted to GCJ-02 by bdToGcj.
 */
package com.caltavik.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航: the navigation apps installed on the phone (Baidu Map, Amap) and the route intent for each.
 */
public class NavigationUtil {

	public enum Navigation {
		BAIDU("百度地图", "com.baidu.BaiduMap"), GAODE("高德地图", "com.autonavi.minimap");

		public final String name;
		public final String packageName;

		private Navigation(String name, String packageName) {
			this.name = name;
			this.packageName = packageName;
		}
	}

	/**
	 * 已安装的导航软件
	 */
	public static List<Navigation> getNavigationList(Context context) {
		// The list follows enum order and is empty when neither package is found.
		List<Navigation> data = new ArrayList<Navigation>();
		for (Navigation nav : Navigation.values()) {
			try {
				context.getPackageManager().getPackageInfo(nav.packageName, 0);
				data.add(nav);
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
		return data;
	}

	/**
	 * 导航路线
	 * 
	 * @param origin 起点 "纬度,经度" (BD-09)
	 * @param dest 终点 "纬度,经度" (BD-09)
	 * @param destName 终点名称
	 */
	public static Intent toNavigation(Navigation nav, String origin, String dest, String destName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// setPackage limits the Intent to that app, so starting it when the app is missing throws
		// ActivityNotFoundException.
		intent.setPackage(nav.packageName);
		if (nav == Navigation.BAIDU) {
			// origin and dest go into the Uri unencoded, while destName is encoded.
			intent.setData(Uri.parse("baidumap://map/direction?origin=latlng:" + origin + "|name:我的位置&destination=latlng:"
					+ dest + "|name:" + Uri.encode(destName) + "&coord_type=bd09ll&mode=driving&src=com.caltavik.activity"));
		} else {
			// 高德使用国测局坐标(GCJ-02)
			double[] o = bdToGcj(origin);
			double[] d = bdToGcj(dest);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("androidamap://route?sourceApplication=com.caltavik.activity&slat=" + o[0] + "&slon=" + o[1]
					+ "&sname=我的位置&dlat=" + d[0] + "&dlon=" + d[1] + "&dname=" + Uri.encode(destName) + "&dev=0&t=0"));
		}
		return intent;
	}

	/**
	 * "纬度,经度" BD-09 → {纬度, 经度} GCJ-02
	 */
	private static double[] bdToGcj(String latLng) {
		String[] vs = latLng.split(",");
		// x is longitude and y is latitude, each shifted by a fixed offset before the polar
		// correction below; "39.915,116.404" starts as x = 116.3975, y = 39.909.
		double x = Double.parseDouble(vs[1]) - 0.0065;
		double y = Double.parseDouble(vs[0]) - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		// Returns latitude first because y carried latitude; malformed input throws from the split
		// indexing or from parseDouble.
		return new double[] {z * Math.sin(theta), z * Math.cos(theta)};
	}
}
