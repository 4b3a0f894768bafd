/*
 * Holds one latitude and longitude pair as public mutable doubles, and is serializable so it can
 * be passed between components.
 */
package app.map.navigation;

import java.io.Serializable;

/**
 * 坐标(经纬度)
 *
 */
public class Coordinate implements Serializable {
	public static final long serialVersionUID = 1L;
    public double latitude;
    public double longitude;
	
	public Coordinate(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
