package app.data.extra;

import app.data.CacheInfo;

/**
 * 缓存数据信息子类，使用方法同缓存数据信息基类
 */
public class NetCacheInfo extends CacheInfo {

}
