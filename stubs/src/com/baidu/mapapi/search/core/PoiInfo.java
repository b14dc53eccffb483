// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu map SDK, not served by a registry):
// a point of interest in a search result. The stand-in's address table holds none, so its
// results carry no POI list.
package com.baidu.mapapi.search.core;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
}
