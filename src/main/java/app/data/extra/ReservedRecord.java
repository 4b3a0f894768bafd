package app.data.extra;

/**
 * 预留记录
 */
public class ReservedRecord {
}
