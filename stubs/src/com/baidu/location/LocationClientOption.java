// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK, not served by a
// registry): how a LocationClient reports fixes. Only the scan span and the address flag change
// what the stand-in does.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	String addrType;
	int scanSpan = 0;
	boolean isNeedAddress = false;
	boolean openGps = false;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	/**
	 * Fixes are never converted here: they keep the settings' coordinates whatever type is set,
	 * while Baidu's client returns them in this type.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * Milliseconds between fixes; below 1000 only one fix follows start().
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/**
	 * "all" asks for the address, like setIsNeedAddress(true).
	 */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
		if ("all".equals(addrType)) {
			this.isNeedAddress = true;
		}
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
