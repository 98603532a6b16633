// Stand-in for the Baidu search SDK's GeoCoder (no registry serves it, and its service can't be
// reached): looks the address up in a small table of the addresses of the replacement backend's
// seed data (BD-09 coordinates) and answers on the main thread a moment later, as the SDK does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	/** address, latitude, longitude */
	private static final String[][] ADDRESSES = {
			{"上海市黄浦区南京东路100号", "31.2397", "121.4906"},
			{"上海市黄浦区中山东一路18号", "31.2415", "121.4962"},
			{"上海市浦东新区世纪大道88号", "31.2407", "121.5101"},
			{"上海市浦东新区陆家嘴环路1000号", "31.2417", "121.5076"},
			{"上海市徐汇区漕溪北路398号", "31.1893", "121.4432"},
			{"上海市徐汇区衡山路10号", "31.2080", "121.4489"},
			{"上海市静安区南京西路1266号", "31.2296", "121.4573"},
			{"上海市长宁区延安西路1088号", "31.2153", "121.4227"},
			{"北京市朝阳区建国门外大街1号", "39.9151", "116.4607"},
			{"北京市海淀区中关村大街27号", "39.9836", "116.3228"},
			{"南京市鼓楼区中山北路30号", "32.0678", "118.7832"},
	};

	/** How long a lookup takes. */
	private static final long LOOKUP_MILLIS = 100;

	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Finds the address (within the city, when one is given); an unknown one is RESULT_NOT_FOUND. */
	public boolean geocode(GeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		LatLng found = null;
		String address = option.address.trim();
		for (String[] row : ADDRESSES) {
			if (!address.isEmpty() && row[0].equals(address) && row[0].contains(option.city)) {
				found = new LatLng(Double.parseDouble(row[1]), Double.parseDouble(row[2]));
			}
		}
		final GeoCodeResult result = new GeoCodeResult(found);
		final OnGetGeoCoderResultListener l = listener;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onGetGeoCodeResult(result);
				}
			}
		}, LOOKUP_MILLIS);
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
