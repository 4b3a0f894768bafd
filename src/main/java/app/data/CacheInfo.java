/*
 * Holds a cache data type code, which defaults to 0; isDataFromNet returns true only for codes 0
 * and 2.
 */
package app.data;

/**
 * 缓存数据信息基类
 */
public class CacheInfo {
	/**
	 * 缓存数据类型，为0或2时视为网络数据
	 */
	public int cacheDataType = 0;

	public int getCacheDataType() {
		return cacheDataType;
	}
	/**
	 * 是否是网络数据
	 */
	public boolean isDataFromNet() {
		return cacheDataType == 2 || cacheDataType == 0;
	}

	public void setCacheDataType(int dataType) {
		this.cacheDataType = dataType;
	}
	

}
