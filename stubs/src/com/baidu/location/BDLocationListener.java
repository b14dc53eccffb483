// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK, not served by a
// registry): receives the device's position fixes from a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
