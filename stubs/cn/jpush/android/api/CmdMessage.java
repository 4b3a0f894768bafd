// Stand-in for JPush (cn.jpush.android): the result of an SDK command; no command runs here.
package cn.jpush.android.api;

public class CmdMessage {
}
