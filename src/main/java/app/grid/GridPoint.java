/*
 * Mutable point record: origin coordinates plus index, count, state and flag integers that start
 * at zero.
 */
package app.grid;

public class GridPoint {
    public int index = 0;
    public float originX;
    public float originY;
    public int count = 0;
    public int state = 0;
    public int flag = 0;

    public GridPoint() {
    }

    public GridPoint(float x, float y) {
        originX = x;
        originY = y;
    }
}
