// Stand-in for the Baidu map SDK's BaiduMap: keeps the zoom, the location layer, the overlays and
// the info window it is given (no tiles are drawn).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapView view;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private InfoWindow infoWindow;
	private float zoom;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		zoom = update.zoom;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	/** Shows the window's view over the map, replacing the one shown before. */
	public void showInfoWindow(InfoWindow window) {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
		}
		infoWindow = window;
		view.addView(window.view);
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}
}
