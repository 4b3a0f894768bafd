// Stand-in for AMap's Tip (com.amap.api.services.help): an input-tip suggestion (only named as a type here).
package com.amap.api.services.help;

public class Tip {
}
