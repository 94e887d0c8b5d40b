package com.baidu.location;

/** Stand-in for the Baidu location SDK's options (see LocationClient). */
public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
		this.scanSpan = millis;
	}

	public void setAddrType(String type) {
	}
}
