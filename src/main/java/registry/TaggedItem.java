/*
 * Contract for registry entries: a value object and a tag string, both read by ItemRegistry.
 */
package registry;

/**
 *
 * 监听器属性获取
 */
public interface TaggedItem {
    Object getValue();
    String getTag();
}
