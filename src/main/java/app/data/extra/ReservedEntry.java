package app.data.extra;

/**
 * 预留条目
 */
public class ReservedEntry {
}
