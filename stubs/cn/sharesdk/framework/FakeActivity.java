// Stand-in for ShareSDK (cn.sharesdk.framework): a page drawn inside a host activity.
package cn.sharesdk.framework;

import android.app.Activity;

public class FakeActivity {
    protected Activity activity;

    public void onCreate() {
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}
