// Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK, not served by a registry): a plain
// view with no map tiles, holding the BaiduMap that keeps the map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The real view frees its native map here; this one holds nothing native. */
	public void onDestroy() {
	}
}
