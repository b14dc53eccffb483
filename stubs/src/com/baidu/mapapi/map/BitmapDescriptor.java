// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK, not served by a registry):
// a marker image, here named by its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
