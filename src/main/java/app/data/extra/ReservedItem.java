package app.data.extra;

/**
 * 预留项
 */
public class ReservedItem {
}
