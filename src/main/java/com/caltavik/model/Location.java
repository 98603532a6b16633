package com.caltavik.model;

/**
 * 定位信息: the device's position and the city it lies in.
 */
public class Location {
	private final double latitude;
	private final double longitude;
	private final String city;

	public Location(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
