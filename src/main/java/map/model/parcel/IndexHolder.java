/*
 * Holds one mutable int, index, which starts at -1 until a caller assigns it.
 */
package map.model.parcel;

/**
 * 存储一个数值，默认为 -1
 */
public class IndexHolder {
    public int index = -1;
}
