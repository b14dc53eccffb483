// Stand-in for com.baidu.mapapi.map.MapPoi (Baidu map SDK, not served by a registry): a point of
// interest tapped on the map. The stand-in map shows none, so none is ever made.
package com.baidu.mapapi.map;

public class MapPoi {
	private MapPoi() {
	}
}
