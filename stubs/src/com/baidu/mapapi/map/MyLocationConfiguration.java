// Stand-in for com.baidu.mapapi.map.MyLocationConfiguration (Baidu map SDK, not served by a
// registry): only its LocationMode type is named by the code.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
