// Stand-in for JPush (cn.jpush.android): a custom (in-app) message pushed to the device; none is pushed here.
package cn.jpush.android.api;

public class CustomMessage {
}
