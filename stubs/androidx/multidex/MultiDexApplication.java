// Stand-in for androidx.multidex.MultiDexApplication: a plain Application (no secondary dex files here).
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
