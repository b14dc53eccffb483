// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK, not served by a registry):
// a change of the map's status, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus applyTo(MapStatus current) {
		return new MapStatus(change.target != null ? change.target : current.target,
				change.targetScreen != null ? change.targetScreen : current.targetScreen,
				Float.isNaN(change.zoom) ? current.zoom : change.zoom);
	}
}
