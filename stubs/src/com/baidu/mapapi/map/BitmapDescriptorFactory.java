// Stand-in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu map SDK, not served by a
// registry): makes marker images.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
