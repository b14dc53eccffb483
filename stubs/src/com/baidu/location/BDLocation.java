// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, not served by a registry):
// one position fix of the device, as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
	/** A fix from satellites: carries speed and satellite count. */
	public static final int TypeGpsLocation = 61;
	/** A fix from the network: carries the address. */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr;

	BDLocation(int locType, double latitude, double longitude, float radius, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** Speed in km/h; the stand-in device does not move. */
	public float getSpeed() {
		return 0f;
	}

	/** Satellites used; network fixes use none. */
	public int getSatelliteNumber() {
		return 0;
	}

	@Override
	public String toString() {
		return "BDLocation[" + locType + " " + latitude + "," + longitude + " " + addrStr + "]";
	}
}
