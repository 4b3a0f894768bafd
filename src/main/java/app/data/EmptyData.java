package app.data;

/**
 * 空数据实体
 */
public class EmptyData {

}
