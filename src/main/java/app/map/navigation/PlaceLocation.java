/*
 * Carries a latitude, longitude and free-text address as public mutable fields, and the navigation
 * chooser can overwrite address with "" while building links.
 */
package app.map.navigation;

import app.util2.TextHelper;

import java.io.Serializable;

/**
 * 位置(经纬度及地址)
 *
 */
public class PlaceLocation implements Serializable {
	public double latitude;
	public double longitude;
	public String address;
	public PlaceLocation(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}
	
	@Override
	public String toString() {
		return TextHelper.appendStrings(TextHelper.newBuilder("Location [lat=").append(latitude)
				.append(", lng=").append(longitude)
				.append(", address="), address, "");
	}
}
