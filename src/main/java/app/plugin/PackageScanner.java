/*
 * Picks installed packages that match fixed criteria and fills the shared IpApplication.items list
 * with one Holder per match. At class load, a static initializer sets monitorPackage to one of two
 * site-monitor package names depending on IpApplication.isGaochun, so the application instance
 * must exist before this class is first used. The constructor builds a Handler that maps message
 * codes to download-dialog updates and toasts.
 */
package app.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;

import app.util.marker.Holder;

import java.util.Iterator;
import java.util.List;

public class PackageScanner {
    public static String monitorPackage;//监控插件
    public Context context;


    public PackageScanner(Context context) {
        // The no-argument Handler binds to the current thread's Looper, so it must be constructed
        // on a thread that has one. Codes: 1 updates progress with arg1 and arg2; 2 closes the
        // dialog; 3 closes it and shows a plugin-download-failed toast; 4 and 5 show a success
        // toast; 6 shows a failure toast; anything else is ignored.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        DownloadProgressDialog.instance.updateProgress(msg.arg1, msg.arg2);
                        break;
                    case 2:
                        DownloadProgressDialog.instance.finish();
                        break;
                    case 3:
                        DownloadProgressDialog.instance.finish();
                        // The context is read when a message is handled, which happens after the
                        // constructor has assigned it.
                        Toast.makeText(PackageScanner.this.context, "插件下载失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(PackageScanner.this.context, "插件下载成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(PackageScanner.this.context, "插件下载成功", Toast.LENGTH_SHORT).show();


                        break;
                    case 6:
                        Toast.makeText(PackageScanner.this.context, "插件下载失败", Toast.LENGTH_SHORT).show();
                        break;


                    default:
                        break;
                }

            }
        };
        this.context = context;
    }

    /**
     * 此方法用来获取符合条件的已安装应用
     */
    public static List<Holder> loadInstalledApps(PackageManager packageManager) {
        // IpApplication.items is cleared and refilled in place, and that same shared list is
        // returned, so every caller sees the latest scan.
        List<PackageInfo> packinfos = null;
        try {
            packinfos = packageManager.getInstalledPackages(0);
            IpApplication.items.clear();
            Iterator<PackageInfo> iterator = packinfos.iterator();
            Holder holder = null;
            while (iterator.hasNext()) {
                PackageInfo packinfo = iterator.next();
                final String pkgName = packinfo.packageName;
                final String sharedUserId = packinfo.sharedUserId;
                // A package matches when it shares the "com.ixlavik.intelligence" user ID but is
                // not this app, or when its name equals monitorPackage or one of the listed names.
                if (("com.ixlavik.intelligence".equals(sharedUserId) && !IpApplication.getInstance().getPackageName().equals(pkgName)) ||
                        (pkgName.equals("")) ||
                        (pkgName.equals("")) ||
                        (pkgName.equals(monitorPackage)) ||
                        (pkgName.equals("com.ixlavik.intelligenceportal.video")) ||
                        (pkgName.equals("com.ixlavik.bodybuilding")) ||
                        (pkgName.equals("")) ||
                        (pkgName.equals("com.gfound.oyplatform.app") ||
                                (pkgName.equals("")))) {
                    packageManager.getApplicationLabel(
                            packinfo.applicationInfo).toString();
                    //创建holder，加入列表
                    holder = new Holder();
                    IpApplication.items.add(holder);
                }


            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked. Items already added for earlier packages stay in
            // the list.
            throw new RuntimeException("Package manager has died", e);
        }

        return IpApplication.items;
    }

    static {
        IpApplication.getInstance().isGaochun();
        IpApplication.getInstance().isGaochun();
        IpApplication.getInstance().isGaochun();
        IpApplication.getInstance().isGaochun();
        // Runs once when the class is loaded. When isGaochun is true, the gaochun site-monitor
        // package is chosen; otherwise the default one is used.
        if (IpApplication.getInstance().isGaochun()) {
            monitorPackage = "com.ixlavik.intelligenceportal_gaochun.sitemonitor";
        } else if (IpApplication.getInstance().isGaochun()) {
            monitorPackage = "com.ixlavik.intelligenceportal_gaochun.sitemonitor";
        } else {
            monitorPackage = "com.ixlavik.intelligenceportal.sitemonitor";
        }
        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

}
