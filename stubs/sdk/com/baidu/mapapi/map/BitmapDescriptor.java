// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon given by its drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		resourceId = 0;
	}
}
