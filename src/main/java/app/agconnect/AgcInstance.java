/*
 * Deprecated, empty abstract base type that AgcInstanceImpl extends and caches.
 */
package app.agconnect;

@Deprecated
public abstract class AgcInstance {
}
