package app.callback;

/**
 * 标识接口
 */
public interface Marker {
}
