// Stand-in for com.baidu.mapapi.map.MapStatus (Baidu map SDK, not served by a registry): the
// map's centre, the screen point it is pinned to, and the zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;
	public final Point targetScreen;
	public final float zoom;

	MapStatus(LatLng target, Point targetScreen, float zoom) {
		this.target = target;
		this.targetScreen = targetScreen;
		this.zoom = zoom;
	}

	/**
	 * What is left unset keeps the map's current value when the status is applied.
	 */
	public static class Builder {
		private LatLng target;
		private Point targetScreen;
		private float zoom = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder targetScreen(Point targetScreen) {
			this.targetScreen = targetScreen;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, targetScreen, zoom);
		}
	}
}
