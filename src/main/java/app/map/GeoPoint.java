/*
 * Stores a pair of double coordinates and compares them by value. obtain and obtainEmpty reuse an
 * instance from the shared POOL and overwrite its fields, or allocate a new one when the pool
 * returns null.
 */
package app.map;

import app.pool.ObjectPool;

public class GeoPoint {

  public static final ObjectPool<GeoPoint>
      POOL = new ObjectPool<>(32);

  public double coordX;

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof GeoPoint))
      return false;
    GeoPoint other = (GeoPoint) obj;
    // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, which matches hashCode.
    return Double.doubleToLongBits(coordX) == Double.doubleToLongBits(other.coordX) &&
           Double.doubleToLongBits(coordY) == Double.doubleToLongBits(other.coordY);
  }

  @Override
  public int hashCode() {
    long bitsX = Double.doubleToLongBits(coordX);
    long bitsY = Double.doubleToLongBits(coordY);
    // Each 64-bit pattern is folded to 32 bits by XOR of its halves, and the two are combined with
    // 31.
    int result = (int) (bitsX ^ (bitsX >>> 32));
    return 31 * result + (int) (bitsY ^ (bitsY >>> 32));
  }

  public double coordY;

  public GeoPoint() {

  }

  public GeoPoint(double coordX, double coordY) {
    this.coordX = coordX;
    this.coordY = coordY;
  }

  public static GeoPoint obtain(double coordX, double coordY) {

    GeoPoint point = POOL.acquire();

    // A null from the pool falls back to a fresh allocation.
    if (point == null) {
      point = new GeoPoint(coordX, coordY);
    } else {
      point.coordX = coordX;
      point.coordY = coordY;
    }

    return point;
  }

  public static GeoPoint obtainEmpty() {

    GeoPoint point = POOL.acquire();

    if (point == null) {
      point = new GeoPoint();
    } else {
      point.coordX = 0;
      point.coordY = 0;
    }

    return point;
  }

}
