// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of zoom.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final float zoom;

	MapStatusUpdate(float zoom) {
		this.zoom = zoom;
	}
}
