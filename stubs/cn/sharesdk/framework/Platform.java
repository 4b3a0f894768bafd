// Stand-in for ShareSDK (cn.sharesdk.framework): a share target (chat, timeline...).
package cn.sharesdk.framework;

public abstract class Platform {
    public abstract String getName();
}
